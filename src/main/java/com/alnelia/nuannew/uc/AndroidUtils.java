/*
 * Static helpers for MD5 hex digests, an installed-package check, file existence, size, rename and
 * copy, HTTP downloads to disk and crash logging. saveUrlAs and copyfile route their exceptions to
 * writeErrorLog. That method builds a report from the SDK level, the device model and the stack
 * trace. When StorageUtil reports external memory, it hands the report to saveFile, which writes
 * it as a minute-stamped .txt file in the warn directory under sdDir. sdState and sdDir are read
 * once, when the class is initialized.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidUtils {
	/**
	 * Directory paths meant to be appended to the external storage root, as writeErrorLog does
	 * with WARN_FILE_PATH.
	 */
	public final static   String  REC_FILE_PATH = "/NuanNuanNew";
	public final static   String  PIR_FILE_PATH = "/NuanNuanNew/pir";
	public final static   String  WARN_FILE_PATH = "/NuanNuanNew/warn";
	public final static   String  ERROR_FILE_PATH = "/NuanNuanNew/error";
	/**
	 * Captured once at class initialization, so they reflect storage state at the class's first
	 * use, not at each call.
	 */
	public  static String  sdState = Environment.getExternalStorageState();
	public static File  sdDir = Environment.getExternalStorageDirectory();
	public final static   String  fileName ="voice.zip";         
	public final static   String  RESOURCE_IP ="http://203.0.113.10:8020/x/2/pic/get?item_type=5&item_id=1&part=1&device=0";
	public static final String SHARE_PIC_NAME ="NuanNuanShare.png";
	
	/**
	 * Hashes inStr's bytes in the platform default charset and returns 32 lowercase hex
	 * characters, two per digest byte.
	 */
	public static String MD5Test(String inStr){
		MessageDigest md5=null;
		try {
			md5 =MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] byteArray = inStr.getBytes();
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue=new StringBuffer();
		for(int i=0;i<md5Bytes.length;i++){
			int val=md5Bytes[i]&0xff; //将byte类型转化为正整数
			// Pads single-digit values so each byte yields exactly two characters; e.g. byte 0x0a
			// gives val 10, written as "0a" rather than the bare "a" from toHexString.
			if(val<16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));//将整数转化为16进制
		}
		return hexValue.toString();
	 } 
	/**
	 * Returns true only when the package manager finds an application with that name; null or
	 * empty names return false early, and any exception from the lookup, including name-not-found,
	 * also maps to false.
	 */
	public static boolean checkPackage(String info, Activity context) {
		if (info == null || "".equals(info))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(info,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Failures while building or writing the report are printed and swallowed, so the caller never
	 * sees an exception from logging.
	 */
	public static  void writeErrorLog(Exception e)
	{
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String crashReport="";
			crashReport+="Version code is "+Build.VERSION.SDK_INT+"\n";
			crashReport+="Model is "+Build.MODEL+"\n";
			crashReport+=sw.toString();   
			
			// Without external memory the report is dropped, not kept elsewhere.
			if(StorageUtil.externalMemoryAvailable()){
				
				String filename=sdDir.getPath()+WARN_FILE_PATH;
				saveFile(crashReport,filename);
				}

		} catch (Exception e1) {
            e1.printStackTrace();}
             }
	/**
	 * True only if the file exists and is strictly longer than length bytes; with length 0 this
	 * matches the one-argument overload.
	 */
	public static  boolean FileExist(String s,long length)
	 {
		 File file= new File(s);
		 return file.exists() && (file.length()>length);
	 }
	public static  boolean FileExist(String s)
	 {
		 File file= new File(s);
		 return file.exists() && (file.length()>0);
	 }
	/**
	 * Returns 0 for a missing file, so it cannot tell missing from empty.
	 */
	public static  long FileSize(String s)
	 {
		 File file= new File(s);
		 return file.length();
	 }
	public static void FileRename(String fName,String nName)
	 {
		 File file= new File(fName);
		 if (file.renameTo(new File(nName)))
			 file.delete();
	 }

	/**
	 * Creates filePath if needed, streams the HTTP response body into filePath/fileName in 10 KB
	 * chunks and returns that full path. Any failure is logged through writeErrorLog and yields
	 * "", so callers must test for an empty string, not null.
	 */
	public static String saveUrlAs(String fileUrl,String filePath,String fileName){
		HttpURLConnection connection = null;
	    DataInputStream in = null;
	    DataOutputStream out = null;
	    try{
	        File dir = new File(filePath);
	        if(!dir.exists()) dir.mkdirs();
	        
	        URL url = new URL(fileUrl);
	        connection = (HttpURLConnection) url.openConnection();
	        in = new DataInputStream(connection.getInputStream());
	        out = new DataOutputStream(new FileOutputStream(filePath+"/"+fileName));
	        byte[] buffer = new byte[10240];
	        int count ;
	        // read returns -1 at end of stream, so the loop ends on any count of zero or less.
	        while ((count=in.read(buffer)) > 0)
	        {
	        	Log.i("saveUrlAs",String.valueOf(count));
	            out.write(buffer, 0, count);
	        }
	        return filePath+"/"+fileName;
	    }catch (Exception e){
	        AndroidUtils.writeErrorLog(e);
	        return "";
	    }finally{
	            try{
	                if(out!=null) out.close();
	                if(in!=null) in.close();
	                if(connection!=null) connection.disconnect();
	            }catch (IOException e){
	                e.printStackTrace();
	            }
	    }
	}
	/**
	 * Copies fromFile to toFile in 10 KB chunks, returning silently if the source is missing, not
	 * a regular file or unreadable. An existing destination is deleted first when rewrite is true
	 * and otherwise left untouched with no copy.
	 */
	public static void copyfile(File fromFile, File toFile,Boolean rewrite )
    {
 
    if(!fromFile.exists()){
        return;
    }
 
    if(!fromFile.isFile()){
        return;
    }
    if(!fromFile.canRead()){
        return;
    }
    // Creates missing parent directories so the FileOutputStream below can open the destination.
    if(!toFile.getParentFile().exists()){
        toFile.getParentFile().mkdirs();
    }
    if(toFile.exists() && rewrite){
        toFile.delete();
    }else if(toFile.exists()){
        return;
    }
 
    FileInputStream fosfrom=null;
    FileOutputStream fosto=null;
    try {
        fosfrom = new FileInputStream(fromFile);
        fosto = new FileOutputStream(toFile);
        byte bt[] = new byte[1024*10];
        int c;
        while ((c = fosfrom.read(bt)) > 0) {
            fosto.write(bt, 0, c);
        }
        fosfrom.close();
        fosto.close();
 
    } catch (Exception ex) {
        AndroidUtils.writeErrorLog(ex);
    }
    finally{
        if(fosfrom!=null)
        	try {
				fosfrom.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        if(fosto!=null)
        	try {
				fosto.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    }
 
}
	

	/**
	 * Treats path as a directory, creating it if needed, and writes s to a file named from the
	 * current time as yyyyMMddHHmm.txt. Two calls within the same minute target the same name, and
	 * the later one overwrites the earlier.
	 */
	public static void saveFile(String s,String path)
	{
		String remotefilename="default.txt";
		String fullpath=path;
		OutputStream os =null;
		try
		{	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmm");     
		    Date   curDate   =
		      new   Date(System.currentTimeMillis());//获取当前时间     
		    String   formattedDate   =   formatter.format(curDate);     
		 	remotefilename=formattedDate+".txt";  
			File f1 = new File(fullpath);
			if (!f1.exists()) {
				f1.mkdirs();
			}
		     os = new FileOutputStream(fullpath+"/"+remotefilename);
		     os.write(s.getBytes());
		} catch (Exception e) {
			 e.printStackTrace();
            }
	    finally{
			if(os!=null)
				try {
					os.close();
				} catch (IOException e) {e.printStackTrace();}
		}
            }

}
