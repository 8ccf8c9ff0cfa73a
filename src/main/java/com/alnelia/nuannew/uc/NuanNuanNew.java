/*
 * Runs the Cocos2d-x game inside an Android activity and connects it to the UC game SDK for login,
 * payment and exit, to ShareSDK for sharing, to Umeng online parameters for the server host, port
 * and switches, and to crash and statistics reporting. Results go back to the game through the
 * native methods declared at the top, and picture results are moved onto the GL thread first. Most
 * static helpers read the static context field, which onCreate and onResume set to the current
 * instance, so they need onCreate to have run. UI work is routed by message code through myHandler
 * and noticeHandler, while HTTP requests, login verification and the ping test run on their own
 * threads and report back through those handlers or native calls. Launch order matters: the SDK
 * event receiver is registered before SDK init, and initInfo fills writePath and the RAM figure
 * that later download, unzip and video steps read.
 */
package com.alnelia.nuannew.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCCallbackListener;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.uc.gamesdk.UCGameSdk;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is static (context, ram, writePath, IMEI), so it is shared by every instance,
 * including a repeat instance that finishes itself in onCreate.
 */
public class NuanNuanNew extends Cocos2dxActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Log tag used by getUUID and dispatchTouch.
     */
    static final String TAG = "NuanNuanNew_Android";
    /**
     * Set in onCreate and again in every onResume, so it holds the last instance created or
     * resumed; the static helpers cast it to Activity and throw NullPointerException if they run
     * before onCreate.
     */
    public static Context context;
    /**
     * Total device memory in MB, filled by initInfo; it stays 0 before that and also when
     * /proc/meminfo cannot be read, which startVideo then treats as a low-memory device.
     */
    public static int ram = 0;
    public static boolean isIp5 = false;
    /**
     * Cocos2d-x writable directory with a trailing '/', so callers append a bare file name, as in
     * writePath + filename.
     */
    public static String writePath;

    /**
     * Loads both native libraries when the class is first initialized, before any native method
     * below can be bound; a library that cannot be loaded throws UnsatisfiedLinkError here.
     */
    static
    {
        System.loadLibrary("sdk_bspatch");
        System.loadLibrary("nuannuan");
    }


    public static native void hideLoading();

    public static native void showLoading();

    private static native void toTitle();

    private static native void setRAM(int ram);

    public static native void backToTitle();

    public static native void giveAliAward(int num);

    public static native void backgroundLogout();

    public static native void publishProgress(int total);

    public static native void setDownUrl(String url);

    public static native void shareComplete(int i, int j);

    /**
     * 支付成功后修改数据
     *
     * @param orderId
     * @param price
     * @param extid
     * @param platid
     */
    public static native void iapSuccess(int orderId, int price, int extid,
                                         int platid);

    private static native void addDiamond(int num);

    /**
     * 失去网络连接
     */
    private static native void disconnected();

    public static native void tmallCallBack(int eventID, String eventMessage, int result);

    public static native void exitApp();

    public static native void setServerTimeDiff(long time);

    /**
     * 渠道登录成功回调
     *
     * @param nick
     * @param uid
     * @param platid
     */
    public static native void channelLoginSuccess(String nick, String uid,
                                                  int platid);

    public static native void doDelay();

    /**
     * 图片下载回调
     *
     * @param tag  图片存储地址
     * @param data 图片数据
     * @param len  图片大小
     */
    private static native void picCallBack(String tag, byte[] data, long len,
                                           int result);

    /**
     * context对图片数据的获取回调，在GL线程中执行
     *
     * @param context
     * @param tag
     * @param data
     * @param len
     * @param ret
     */
    public static void prePicCallBack(final Cocos2dxActivity context,
                                      final String tag, final byte[] data, final long len, final int ret)
    {
        // Hands the picture result to picCallBack on the Cocos2d-x GL thread instead of the
        // caller's thread; the captured arguments are passed on as they are.
        context.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                picCallBack(tag, data, len, ret);
            }
        });
    }

    private static native void pauseCocos2dx();

    private static native void resumeCocos2dx();

    /**
     * Receives UC SDK events by the numbers in the Subscribe annotations; it is registered in
     * onCreate before SDK init starts and unregistered first in onDestroy, so the init result
     * events are not missed.
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver()
    {

        // 初始化回调
        @Subscribe(event = 1)
        private void onInitSucc()
        {
            // Init success only reports and hides the loading indicator; login is started
            // separately through channelLogin.
            showToast("初始化成功");
            hideLoading();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc)
        {
            showToast("初始化失败:" + desc);
            hideLoading();
            // Each init failure starts another attempt, which either shows the network dialog
            // again or calls initSdk again.
            ucNetworkAndInitUCGameSDK();
        }

        // 登录回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid)
        {
            // The session id from login is turned into a user on a background thread by
            // getUserInfo, which ends by calling channelLoginSuccess.
            getUserInfo(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc)
        {
        }

        // 创建订单回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo)
        {
            if (orderInfo != null)
            {
                // Marks that an order exists, so a later user-exit event (event 8) knows it should
                // ask for the order result.
                isPaySuccess = true;
            }
        }

        // 支付过程中用户退出回调
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo)
        {
            if (orderInfo != null)
            {
                if (isPaySuccess)
                {
                    // Checks the order with the price, order id and count stored by startIAP;
                    // ucSdkPay clears isPaySuccess before paying, so leaving before an order was
                    // created starts no check.
                    new CheckIapTask(context, myPrice, orderId, myCount);
                }
            }
        }

        // 退出SDK过程中回调
        @Subscribe(event = 15)
        private void onExitSucc()
        {
            // Ends the process after the SDK confirms exit; the back key and endApp lead here
            // through noticeHandler message -2.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled()
        {
        }

    };

    /**
     * True while input is blocked: dispatchTouchEvent drops touches, onKeyDown hands the back key
     * to the base class and onResume hides the loading indicator. Changed through dispatchTouch.
     */
    public boolean isNoTouch = false;
    public boolean hasLaiWang = true;

    /**
     * Pending background auto-exit, created in onStop and cancelled and cleared in onResume.
     */
    private Timer autoExitTimer = null;

    /**
     * Set for an instance started with FLAG_ACTIVITY_BROUGHT_TO_FRONT; onDestroy then skips the
     * SDK exit and the process exit for it.
     */
    public boolean mRepeatCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        System.gc();

        // A launch that only brings an existing task to the front produces a second instance; it
        // is marked and finished, but the method carries on, so the steps below still run for it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            mRepeatCreate = true;
            // 多个activity实例，退出时只退出当前activity的实例即可
            finish();
        }
        // context is set before any SDK call below, because the receiver callbacks and the static
        // helpers reach the activity through it.
        context = this;
        // Launch data from the ucURI extra, or null when the extra is absent; it must be read
        // before ucNetworkAndInitUCGameSDK, because ucSdkInit passes it to initSdk as pullup_info.
        pullupInfo = getIntent().getStringExtra("ucURI");

        // 注册登录事件通知接收器
        UCGameSdk.defaultSdk().registerSDKEventReceiver(
                eventReceiver);

        ShareSDK.initSDK(this);
        UMGameAgent.init(this);
        OnlineConfigAgent.getInstance().setDebugMode(true);
        // The listener ignores pushed data; values are read on demand through umengGetConfigString
        // instead.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(
                new UmengOnlineConfigureListener()
                {
                    @Override
                    public void onDataReceived(JSONObject data)
                    {

                    }
                });
        // First fetch of online parameters; getHost, getPort, the package name and the ping target
        // are all read from this store.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);

        // On each crash CrashReport handles, onNativeCrashed first builds a report and opens
        // ReportPage, then the base class's onCrashHandleStart supplies the returned map.
        CrashReport.CrashHandleCallback crashHandle = new CrashReport.CrashHandleCallback()
        {
            public synchronized Map<String, String> onCrashHandleStart(
                    int crashType, String errorType, String errorMessage,
                    String errorStack)
            {
                onNativeCrashed();
                return super.onCrashHandleStart(crashType, errorType,
                        errorMessage, errorStack);
            }
        };
        // The callback and the uc channel are attached to the strategy before initCrashReport, so
        // both apply from the first report.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
                getApplicationContext());
        strategy.setCrashHandleCallback(crashHandle);
        strategy.setAppChannel("uc");
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);

        // A failure to start statistics is ignored so launch continues.
        try
        {
            // 基本统计API
            StatService.startStatService(context, "YOUR_MTA_APP_KEY", "3.0.1");
        }
        catch (MtaSDkException e)
        {
        }

        // SDK init starts only when a network is available; otherwise the user is asked to open
        // settings or quit.
        ucNetworkAndInitUCGameSDK();

        // Calling doInBackground directly runs it synchronously here, on the calling thread,
        // before initInfo.
        new BlackListTask(this).doInBackground();

        initInfo();

    }

    /**
     * Order matters: writePath is set first because UnZipTask.addPermission and later downloads
     * build paths from it; the RAM figure reaches native code before the share-URL and server-time
     * requests are started.
     */
    public void initInfo()
    {
        writePath = Cocos2dxHelper.getCocos2dxWritablePath() + '/';
        UnZipTask.addPermission(writePath);
        // For example 3916120 kB in /proc/meminfo gives 3824 MB here.
        ram = (int) getTotalMemory(); // 总内存，单位MB
        setRAM(ram);
        // Both requests start their own threads and return at once, so onCreate does not wait on
        // the network.
        getShareUrl();
        getServerTimeDiff();

    }

    /**
     * Logging hook with an empty body, so each showLog call in this class writes nothing.
     */
    static void showLog(String msg)
    {
    }

    public static String umengGetConfigString(String key)
    {
        // Returns the online parameter as last fetched; before the first successful update it can
        // be null or empty, which the two-argument overload replaces with a default.
        return OnlineConfigAgent.getInstance().getConfigParams(context, key);
    }

    public static String umengGetConfigString(String key, String defaultValue)
    {
        String value = umengGetConfigString(key);
        // Null and empty both fall back; for example umengGetConfigString("openverify", "1") gives
        // "1" until the parameter is set online.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static void umengUpdataOnlineConfig()
    {
        // Requests fresh online parameters; onResume calls this so host, port and switches can
        // change while the game runs.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    /**
     * 服务器地址：在线参数host，默认为RESOURCE_IP的地址
     */
    public static String getHost()
    {
        // Online parameter host if set, else the host part of AndroidUtils.RESOURCE_IP; every
        // server URL in this class starts with it.
        return umengGetConfigString("host", Uri.parse(AndroidUtils.RESOURCE_IP).getHost());
    }

    /**
     * 服务器端口：在线参数port，登录认证用loginport，默认为RESOURCE_IP的端口
     */
    public static String getPort(boolean isLogin)
    {
        // Returns the port with a leading colon so it can follow getHost() directly; login
        // verification reads loginport and everything else reads port, both falling back to the
        // port of RESOURCE_IP. For example port set to 8080 gives ":8080".
        return ":" + umengGetConfigString(isLogin ? "loginport" : "port",
                Uri.parse(AndroidUtils.RESOURCE_IP).getPort() + "");
    }

    /**
     * Ties the Cocos2d-x helper and the GL view to window focus rather than to onResume and
     * onPause, so rendering pauses while another window such as a dialog holds focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            Cocos2dxHelper.onResume();
            mGLSurfaceView.onResume();
        }
        else
        {
            Cocos2dxHelper.onPause();
            mGLSurfaceView.onPause();
        }

        if (mRepeatCreate)
        {
            Log.i("onResume", "onResume is repeat activity!");
            return;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        // The EGL config asks for RGB565 colour, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // NuanNuanNew should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    public static void startVideo()
    {
        // Does nothing until onCreate has set context; the work runs on the UI thread of that
        // activity.
        if (context != null)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Devices under 256 MB, including those where ram stayed 0 because memory
                    // could not be read, skip the video and go straight to the title; others start
                    // VideoActivity with request code 987, handled in onActivityResult.
                    if (ram < 256)
                    {
                        toTitle();
                    }
                    else
                    {
                        Intent intent = new Intent(context,
                                VideoActivity.class);
                        ((Activity) context).startActivityForResult(intent,
                                987);
                    }
                }
            });
        }
    }

    public static int getNetInfo()
    {
        // Maps the active network to 1 for Wi-Fi, 0 for mobile and -1 when there is no active
        // network or it is of another type such as Ethernet.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int result = -1;
        if (activeNetInfo != null)
        {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                result = 1;
            }
            else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Reads the first line of /proc/meminfo, e.g. "MemTotal:  3916120 kB": splitting on ':' leaves
     * "  3916120 kB", cutting at the first 'k' and trimming leaves 3916120, and dividing by 1024
     * gives 3824 MB. Any read or parse failure leaves the total at 0, so 0 comes back.
     */
    private static long getTotalMemory()
    {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine = null;
        String[] fields = null;
        long totalMemoryKb = 0;

        try
        {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            // 获得系统总内存，单位是KB
            fields = firstLine.split(":");
            String totalField = fields[1];
            String totalKb = totalField.split("k")[0];
            totalKb = totalKb.trim();
            // Integer.parseInt limits the figure to Integer.MAX_VALUE kB; a larger number throws
            // and ends in the 0 result.
            totalMemoryKb = Integer.parseInt(totalKb);

            bufferedReader.close();
        }
        catch (Exception e)
        {
        }
        return (totalMemoryKb / 1024);
    }

    /**
     * Reads UMENG_CHANNEL from the manifest meta-data; a key that is absent gives a real null,
     * while a lookup that throws, for example when the application has no meta-data bundle, leaves
     * the text "null".
     */
    public static String getUmengChannelId()
    {
        String channelId = "null";
        try
        {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            ((Activity) context).getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showLog("getUmengChannelId:" + channelId);
        return channelId;
    }

    /**
     * Reads the integer PLAT_TYPE meta-data; Bundle.getInt gives 0 when the key is absent or not
     * an int, and -1 is returned only when the lookup itself throws.
     */
    public static int getPlatTypeFromAndroid()
    {
        int ret = -1;
        try
        {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            ((Activity) context).getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getInt("PLAT_TYPE");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showLog("getPlatTypeFromAndroid:" + ret);
        return ret;
    }


    public void showWebView(final String url)
    {
        // hideLoading runs on the caller's thread before the popup is posted to the UI thread.
        hideLoading();

        showLog("showWebView:" + url);
        ((Activity) context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The popup is built and shown on the UI thread, centred over the view that
                // currently has focus.
                webViewPopWindow = new WebViewPopWindow(context, url);
                // 显示窗口
                webViewPopWindow.showAtLocation(((Activity) context)
                                .getCurrentFocus(), Gravity.CENTER, 0,
                        0); // 设置layout在PopupWindow中显示的位置
            }
        });
    }

    /**
     * 将数据流转换为字符串
     *
     * @param inStream 输入流
     * @return String 字符串
     */
    public static String readInStream(InputStream inStream)
    {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream; an empty stream yields "".
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        showLog(requestCode + ":" + resultCode);
        // Only the video's finish, result 789 for request 987, is handled here; every other result
        // only goes to the base class.
        if (requestCode == 987 && resultCode == 789)
        {
            // After 500 ms on a Timer thread the work is posted back to the UI thread, where the
            // title screen is shown and the float button call is made.
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if (context != null)
                    {
                        ((Activity) context).runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                toTitle();
                                ucSdkShowFloatButton();
                            }
                        });
                    }
                }
            }, 500);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (mRepeatCreate)
        {
            Log.i("NuanNuanNew_Android", "onActivityResult is repeat activity!");
            return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The new intent is not read, so pullupInfo keeps the value taken in onCreate.
        super.onNewIntent(intent);

        if (mRepeatCreate)
        {
            Log.i("NuanNuanNew_Android", "onNewIntent is repeat activity!");
            return;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes context so the static helpers use this resumed instance.
        context = this;

        UMGameAgent.onResume(this);
        // Cancels the auto-exit scheduled in onStop, so returning within 360000 ms keeps the game
        // running.
        if (this.autoExitTimer != null)
        {
            this.autoExitTimer.cancel();
            this.autoExitTimer = null;
        }
        umengUpdataOnlineConfig();

        Cocos2dxHelper.resumeBackgroundMusic();

        // If input is still blocked on return, the loading indicator is hidden; isNoTouch itself
        // is not changed here.
        if (isNoTouch)
        {
            hideLoading();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Music and the Umeng session pause here, while the GL view pauses on focus loss in
        // onWindowFocusChanged.
        Cocos2dxHelper.pauseBackgroundMusic();
        UMGameAgent.onPause(this);
    }

    /**
     * The dialog shown by showAlert; only the latest one is tracked, because showAlert dismisses
     * the previous one before creating a new one.
     */
    public AlertDialog myAlertDialog;

    @Override
    protected void onStop()
    {
        super.onStop();

        // The open retry dialog is closed when the activity is no longer visible.
        if (this.myAlertDialog != null)
        {
            myAlertDialog.dismiss();
        }
        // 在后台停留过久则自动退出
        this.autoExitTimer = new Timer();
        // 360000 ms is six minutes in the background; then native logout, native exit and
        // System.exit run in that order on the UI thread. onResume cancels this timer if the user
        // returns first.
        this.autoExitTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (context != null)
                {
                    ((Activity) context).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            NuanNuanNew.backgroundLogout();
                            NuanNuanNew.exitApp();
                            System.exit(0);
                        }
                    });
                }
            }
        }, 360000);

        if (mRepeatCreate)
        {
            Log.i("NuanNuanNew_Android", "onStop is repeat activity!");
            return;
        }
    }

    @Override
    protected void onDestroy()
    {

        // Unregistering comes first for both kinds of instance, since each registered its own
        // receiver with the shared SDK object.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        // A repeat instance only runs the base onDestroy, leaving ShareSDK, the UC SDK and the
        // process to the main instance.
        if (mRepeatCreate)
        {
            // 重复的实例只结束自己，游戏实例继续运行
            super.onDestroy();
            return;
        }
        ShareSDK.stopSDK(this);
        try
        {
            // UC exit is called with a null listener; either SDK exception is printed and the rest
            // of shutdown continues.
            UCGameSdk.defaultSdk().exit(this, null);
        }
        catch (AliLackActivityException e)
        {
            e.printStackTrace();
        }
        catch (AliNotInitException e)
        {
            e.printStackTrace();
        }
        // MyTimer, which doDelayWith schedules on, is stopped before the base onDestroy and the
        // process exit.
        MyTimer.getInstance().stop();
        super.onDestroy();
        System.exit(0);
        System.gc();
    }

    /**
     * Builds a text report from three stored identity keys, the Android release and the API level,
     * then appends a Java stack trace captured here. The report and the stored UUID go to
     * ReportPage as extras, and the activity held in context is finished afterwards.
     */
    public static void onNativeCrashed()
    {
        String user_info = "";
        String svalue = Cocos2dxHelper.getStringForKey("taobaonick", "null");
        user_info += "TaobaoNick:" + svalue + "\n";
        svalue = Cocos2dxHelper.getStringForKey("openid", "null");
        user_info += "OpenId:" + svalue + "\n";
        svalue = Cocos2dxHelper.getStringForKey("UUID", "null");
        user_info += "Imei:" + svalue + "\n";
        svalue = Build.VERSION.RELEASE;
        user_info += "SysVersion:" + svalue + "\n";
        // Build.VERSION.SDK is the API level as text, for example "19".
        svalue = Build.VERSION.SDK;
        user_info += "SdkVersion:" + svalue + "\n";

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The exception is created only to print the current Java call stack into the report; it
        // is never thrown.
        new RuntimeException(
                "crashed here (native trace should follow after the Java trace)")
                .printStackTrace(pw);
        user_info += sw.toString();
        Log.i("cocos", user_info);

        Intent intent = new Intent(context, ReportPage.class);
        // The device id sent is the value under the UUID key, the same key getUUID fills.
        intent.putExtra("bug_contentdid",
                Cocos2dxHelper.getStringForKey("UUID", "null"));
        intent.putExtra("bug_contentcrashType", "native exception");
        intent.putExtra("bug_contentcontent", user_info);
        context.startActivity(intent);

        // Finishes the activity in context only after ReportPage has been started.
        if (context != null && context instanceof Activity)
            ((Activity) context).finish();
    }

    public static void notifyPhoto(String path)
    {
        Log.i("tempDebug", path + "");
        // Asks the media scanner to index this one file so a saved picture shows up in the
        // gallery; path must name a file, since it becomes a file Uri.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 建立分享图片的存储目录
     */
    public static String makeDir()
    {
        // Returns the shared-picture directory on external storage without a trailing separator,
        // creating it and its parents on first use; callers append '/' and a file name.
        String pathString = Environment.getExternalStorageDirectory()
                + File.separator + "NuanNuanNew/shared";
        File path = new File(pathString);
        if (!path.exists())
        {
            path.mkdirs();
        }
        return pathString;
    }

    /**
     * testNetSpeed starts this shell and writes COMMAND plus a quoted host, a newline, then
     * COMMAND_EXIT to its input.
     */
    public static final String COMMAND_SH = "sh";

    /**
     * 测速用的ping命令
     */
    public static final String COMMAND = "ping -c 5 ";

    /**
     * 退出shell命令
     */
    public static final String COMMAND_EXIT = "exit\n";

    public static final String COMMAND_LINE_END = "\n";

    /**
     * Platform number sent as plat_type when getShareUrl asks the server for its URLs.
     */
    private static final int plattype = 9;

    /**
     * UC launch data from the ucURI intent extra; read once in onCreate and passed on by
     * ucSdkInit.
     */
    private String pullupInfo;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is taken over only while input is allowed: it starts the SDK exit flow via
        // endApp and returns true so the base class does not finish the activity. While isNoTouch
        // is set, back goes to the base class.
        if (!isNoTouch)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    this.endApp();
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (isNoTouch)
        {
            // Returning false without calling super drops the whole touch stream, so no view, the
            // game's GL view included, receives it while input is blocked.
            return false;

        }
        else
        {
            return super.dispatchTouchEvent(ev);

        }

    }

    public void copyInRom(final String code)
    {

        // Can be called from any thread; the clipboard write and the toast are both done from the
        // UI thread.
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData
                        .newPlainText("Label", code);
                cm.setPrimaryClip(mClipData);
                showToast("已复制[认证码]:\n" + code);

            }
        });

    }

    /**
     * Cached device id, set only when getUUID accepts a value.
     */
    public static String IMEI;

    /**
     * Prefers the UUID stored in Cocos2d-x preferences, otherwise asks TelephonyManager and stores
     * its answer. A value is accepted only if it is non-empty, not the text "null" and longer than
     * five characters.
     */
    static String getUUID()
    {

        String uuid = "";

        try
        {
            // The stored value is appended to "", so a missing key gives "" and fails the check
            // below.
            uuid += Cocos2dxHelper.getStringForKey("UUID", "");
            if (!"".equals(uuid) && !"null".equals(uuid)
                    && uuid.length() > 5)
            {
                Log.i(TAG, "UUID:" + uuid);
                IMEI = new String(uuid.getBytes(), "UTF-8");

                return IMEI;
            }
            uuid = "";

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(TELEPHONY_SERVICE);
            // Concatenation turns a null device id into the text "null", which the check below
            // rejects, so no null reaches the store.
            uuid += tm.getDeviceId();

            if (!"".equals(uuid) && !"null".equals(uuid)
                    && uuid.length() > 5)
            {
                Log.i(TAG, "UUID:" + uuid);
                // Stored under UUID so later calls and crash reports reuse it without asking the
                // telephony service again.
                Cocos2dxHelper.setStringForKey("UUID", uuid);
                IMEI = new String(uuid.getBytes(), "UTF-8");
                return IMEI;
            }
        }
        catch (Exception e)
        {
        }
        // Reached when neither source is accepted; returns what the telephony step produced, such
        // as "null" or a short id, or "" if an exception came earlier. IMEI is left unchanged in
        // these cases.
        return uuid;

    }

    /**
     * Returns the stored writablePath, or else writePath, which is then saved; with both empty or
     * "null" it returns null. A null writePath turns into the text "null" through concatenation
     * and so also gives null.
     */
    private String getDownLoadPath()
    {
        String ret = "";
        ret += Cocos2dxHelper.getStringForKey("writablePath", "");

        if ("null".equals(ret.toLowerCase()) || "".equals(ret)
                || ret == null)
        {
            ret = "";
            ret += writePath;
            if ("null".equals(ret.toLowerCase()) || "".equals(ret)
                    || ret == null)
            {
                ret = null;
            }
            else
            {
                // Persisted so the next call finds it directly under writablePath.
                Cocos2dxHelper.setStringForKey("writablePath", ret);
            }
        }
        return ret;
    }

    public static String getValueByKey(String key)
    {
        // A key that is not stored gives "".
        return Cocos2dxHelper.getStringForKey(key, "");
    }

    public static void setValueByKey(String key, String value)
    {
        Cocos2dxHelper.setStringForKey(key, value);
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW; a bad url or no matching app is swallowed
     * without any message to the user.
     */
    public static void jumpToWebUrl(String url)
    {
        showLog(url);
        try
        {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
        catch (Exception e)
        {
        }
    }

    public void endApp()
    {

        showLog("endapp");
        // Code -2 makes noticeHandler open the UC exit flow; the process ends only in the
        // exit-success event.
        noticeHandler.sendEmptyMessage(-2);

    }

    /**
     * Schedules one native doDelay on the MyTimer singleton after current seconds; zero or
     * negative does nothing. The delay is computed in int milliseconds, e.g. 3 gives 3000, and
     * values above 2147483 overflow.
     */
    private static void doDelayWith(final int current)
    {
        if (current > 0)
        {
            MyTimer.getInstance().start(new TimerTask()
            {

                @Override
                public void run()
                {
                    doDelay();
                }

            }, current * 1000);
        }

    }

    /**
     * 响应各个按钮点击的回调方法
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {

        // Each branch tells native code the outcome through shareComplete: (-1, -1) for saving a
        // picture or a missing client, (0, 1) for btn_take_weibo and (0, 2) for btn_take_wechat.
        public void onClick(View v)
        {

            // The menu is closed before any toast or share screen appears.
            menuWindow.dismiss();

            OnekeyShare oks = new OnekeyShare();
            oks.setCallback(new OneKeyShareCallback());
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

            switch (v.getId())
            {
                // 保存图片
                case R.id.btn_take_pic:// 保存，小图

                    // Copies the temporary share image to a name ending in the current
                    // milliseconds, so each save keeps a separate file next to the temporary one.
                    AndroidUtils.copyfile(new File(makeDir()
                                    + "/tempShareImage.jpg"), new File(makeDir()
                                    + "/tempShareImage_" + System.currentTimeMillis()
                                    + ".jpg"),
                            true);
                    showToast("图片保存在:\n" + makeDir());
                    // 成功回调
                    NuanNuanNew.shareComplete(-1, -1);
                    break;

                // The package check comes first; without the client the branch reports (-1, -1)
                // and returns before anything is shared.
                case R.id.btn_take_weibo:// 新浪微博，大图
                    // 检查是否安装新浪微博客户端
                    if (!AndroidUtils.checkPackage("com.sina.weibo",
                            (Activity) context))
                    {
                        showToast("未安装新浪微博客户端");
                        // 失败回调
                        shareComplete(-1, -1);
                        return;
                    }
                    // 成功回调
                    NuanNuanNew.shareComplete(0, 1);

                    // Success is reported to native code before show is called, not after the
                    // share completes.
                    oks.setPlatform(SinaWeibo.NAME);
                    oks.setText(shareContent);

                    // shareType 0 shares the screenshot saved as tempShareImage.jpg in the shared
                    // directory; any other value shares a fixed remote image.
                    if (shareType == 0)
                    {
                        oks.setImagePath(makeDir() + "/tempShareImage.jpg");
                    }
                    else
                    {
                        oks.setImageUrl("http://t2.qpic.cn/mblogpic/ba2687cfd72f32b26596/2000");
                    }
                    // setSilent(true) makes OnekeyShare share directly instead of opening its edit
                    // page.
                    oks.setSilent(true);
                    // 显示新浪微博分享
                    oks.show(context);
                    break;

                case R.id.btn_take_wechat:// 微信，大图
                    // 检查是否安装微信客户端
                    if (!AndroidUtils.checkPackage("com.tencent.mm",
                            NuanNuanNew.this))
                    {
                        showToast("未安装微信客户端");
                        // 失败回调
                        shareComplete(-1, -1);
                        return;
                    }
                    // 成功回调
                    NuanNuanNew.shareComplete(0, 2);

                    // Unlike the btn_take_weibo branch, this one also sets a title and a link.
                    oks.setPlatform(WechatMoments.NAME);

                    oks.setTitle("暖暖环游世界");
                    oks.setText(shareContent);
                    oks.setUrl("http://share.example/home");

                    if (shareType == 0)
                    {
                        oks.setImagePath(makeDir() + "/tempShareImage.jpg");
                    }
                    else
                    {
                        oks.setImageUrl("http://t2.qpic.cn/mblogpic/ba2687cfd72f32b26596/2000");
                    }

                    oks.setSilent(true);
                    oks.show(context);
                    break;

            }
        }
    };

    /**
     * Keeps one dialog on screen by dismissing the previous one; the title argument becomes the
     * message under a fixed heading, with retry and cancel buttons wired to the two listeners. It
     * must run on the UI thread, as it does from noticeHandler.
     */
    public void showAlert(final String title,
                          final DialogInterface.OnClickListener onClickListener,
                          final DialogInterface.OnClickListener onCancelClickListener)
    {

        if (myAlertDialog != null)
            myAlertDialog.dismiss();
        myAlertDialog = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示")
                .setMessage(title).setPositiveButton("重试", onClickListener)
                .setNegativeButton("取消", onCancelClickListener).create();
        myAlertDialog.show();

    }

    public void showShare(String str, int type, int kind)
    {
        // The fields are set before message 0 is posted, because the menu and itemsOnClick read
        // them later on the UI thread; the method itself can be called from any thread.
        shareContent = str;
        shareType = type;
        shareKind = kind;
        myHandler.sendEmptyMessage(0);
    }

    /**
     * Current share menu, replaced on each message 0 and dismissed by itemsOnClick.
     */
    SelectPicPopupWindow menuWindow;
    OptionPopupWindow optionWindow;
    WebViewPopWindow webViewPopWindow;
    String shareContent;
    int shareType = 0;
    int shareKind = 0;
    Boolean retToFeed = false;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there:
     * code 1 shows a long toast with the bundle's msg, 0 opens the share menu and 2 the options
     * window; other codes do nothing.
     */
    public Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    Toast it = Toast.makeText(context, msg.getData().getString("msg"),
                            Toast.LENGTH_LONG);
                    it.show();
                    break;
                case 0:
                    menuWindow = new SelectPicPopupWindow((Activity) context,
                            itemsOnClick, shareKind);
                    menuWindow.showAtLocation(((Activity) context).getCurrentFocus(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case 2:
                    // 显示选项窗口
                    if (optionWindow != null)
                    {
                        // An open options window is dismissed before a new one replaces it, so
                        // repeated showOption calls leave a single window on screen.
                        optionWindow.dismiss();
                    }
                    optionWindow = new OptionPopupWindow((Activity) context,
                            optionItemOnClick);

                    optionWindow.showAtLocation(((Activity) context).getCurrentFocus(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }

        }
    };

    private View.OnClickListener optionItemOnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (optionWindow != null)
            {
                optionWindow.dismiss();
            }
            switch (v.getId())
            {
                case R.id.btn_nettest:
                    // The ping target comes from online parameter pingurl, with a fixed default
                    // host, and is single-quoted by shellQuote before it reaches the shell.
                    testNetSpeed(COMMAND + shellQuote(umengGetConfigString("pingurl", "www.taobao.com")));
                    showToast("测速中，请稍后");
                    break;
                case R.id.btn_cleancach:
                    // Opens the system App info page; nothing is cleared by this code itself.
                    toAppDetail();
                    break;

                case R.id.btn_exportdb:
                    exportDb("nuannuan2_v2.db");
                    break;
            }
        }
    };

    /**
     * Wraps the argument in single quotes and turns each inner quote into '\'' (close, escaped
     * quote, reopen), so the shell reads one literal word; for example a'b becomes 'a'\''b'. A
     * null argument becomes 'null' through String.valueOf.
     */
    private static String shellQuote(String arg)
    {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * Opens the system App info page for this package, where the user can clear data or cache; any
     * failure to start it is printed and ignored.
     */
    public static void toAppDetail()
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package",
                    ((Activity) context).getApplication().getPackageName(),
                    null);
            intent.setData(uri);
            ((Activity) context).startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the database file name from the Cocos2d-x writable path into the shared directory as
     * nuannuan2_ plus the current milliseconds plus .db. A file already at that name is removed
     * first, a failed copy deletes the partial file, and streams are flushed and closed in finally
     * either way.
     */
    public void exportDb(String name)
    {

        String fName = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + name;
        String tName = makeDir() + "/" + "nuannuan2_" + System.currentTimeMillis()
                + ".db";
        InputStream myInput = null;
        OutputStream myOutput = null;
        try
        {
            File f = new File(tName);
            if (f.exists())
            {
                f.delete();
            }
            myOutput = new FileOutputStream(tName);
            myInput = new FileInputStream(fName);

            showLog("copyFilesToWritablePath:" + fName + ":" + tName);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // The 1 KB loop ends when read returns -1 at end of file.
            while (length > 0)
            {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            File f = new File(tName);
            if (f.exists())
            {
                f.delete();
            }
        }
        finally
        {

            try
            {
                if (myOutput != null)
                {
                    myOutput.flush();
                    myOutput.close();
                }
                if (myInput != null)
                    myInput.close();
            }
            catch (Exception e)
            {
            }

        }

    }

    public void showOption()
    {
        // Code 2 makes myHandler build the options window on the UI thread.
        myHandler.sendEmptyMessage(2);
    }

    public void showToast(final String msg)
    {
        // Callable from background threads: the text travels in a Bundle under msg and myHandler
        // shows it on the main thread; msg + "" turns null into the text "null".
        Message msgm = new Message();
        msgm.what = 1;
        Bundle bd = new Bundle();
        bd.putString("msg", msg + "");
        msgm.setData(bd);
        myHandler.sendMessage(msgm);
    }

    private boolean isToBuyBaodian = false;

    public void channelLogin()
    {
        isToBuyBaodian = false;
        Timer timer = new Timer();
        // UC login starts after 500 ms on a Timer thread; the SDK exceptions for a missing
        // activity or an SDK that is not yet initialized are only printed.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    UCGameSdk.defaultSdk().login(
                            (Activity) context, null);
                }
                catch (AliLackActivityException e)
                {
                    e.printStackTrace();
                }
                catch (AliNotInitException e)
                {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private void ucSdkInit()
    {
        // Builds init parameters: ids and the debug flag from UCSdkConfig, portrait orientation
        // and WARN logging. The outcome arrives as event 1 or 2 on eventReceiver, not as a return
        // value; exceptions from initSdk are printed.
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setCpId(UCSdkConfig.cpId);
        gameParamInfo.setGameId(UCSdkConfig.gameId);
        gameParamInfo.setServerId(UCSdkConfig.serverId);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("logLevel", UCLogLevel.WARN);
        sdkParams.put("debugMode", UCSdkConfig.debugMode);
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", pullupInfo);
        try
        {
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 网络可用时初始化SDK，否则提示设置网络
     */
    public void ucNetworkAndInitUCGameSDK()
    {
        // Without a network, a dialog offers the system settings or quitting and init is not
        // called; with a network, init starts at once.
        if (!NetWorkUtil.isNetworkAvailable(this))
        {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Quitting ends the process directly, without finishing the activity.
                    System.exit(0);
                }
            });
            ab.show();
        }
        else
        {
            ucSdkInit();
        }
    }

    private String ucSdkSidFetch()
    {
        return "";
    }

    private void ucSdkShowFloatButton()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    private void ucSdkDestroyFloatButton()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    private void ucSdkLogout()
    {
        try
        {
            UCGameSdk.defaultSdk().logout(this, null);
        }
        catch (Exception e)
        {
        }
    }

    public void channelLogout(int isSwitch)
    {
        // isSwitch has no effect; both values log out, and logout errors are ignored.
        ucSdkLogout();
    }

    public void getAliAward()
    {
        // Reports an award of 0 to native code.
        giveAliAward(0);
    }

    public void getUserInfo(final String accessToken)
    {
        (new Thread(new Runnable()
        {

            @SuppressLint("NewApi")
            public void run()
            {
                // When online parameter openverify is "0" the token is built locally by
                // ConsumeTokenGenerater, otherwise the server verify endpoint is asked; either
                // result must be JSON with a data object holding nickName and accountId. On
                // success the role goes to the UC SDK and native code gets the nickname and id.
                try
                {
                    String ret = "";

                    if ("0".equals(umengGetConfigString("openverify", "1")))
                    {
                        // 本地认证

                        ret = ConsumeTokenGenerater
                                .generateConsumeToken(accessToken);
                    }
                    else
                    {
                        ret = getLoginVerify(accessToken);
                    }

                    // An empty result, which getLoginVerify returns on any error, skips parsing
                    // and the failure toast; only the loading indicator is hidden.
                    if (!ret.isEmpty())
                    {
                        final JSONObject jb = new JSONObject(ret);
                        JSONObject data = jb.getJSONObject("data");
                        if (!jb.isNull("data"))
                        {
                            String nick = data.getString("nickName");
                            // accountId becomes the text ucid, which ucSdkPay later sends as
                            // accountId, so a payment needs a finished login.
                            ucid = data.getInt("accountId") + "";
                            // 选服接口
                            long roleLevelM = 1;
                            // Role data uses fixed level and time values and a single zone "0".
                            long roleCTimeM = 1388505600;
                            SDKParams sdkParams = new SDKParams();
                            sdkParams.put("roleId", ucid);
                            sdkParams.put("roleName", nick);
                            sdkParams.put("roleLevel", roleLevelM);
                            sdkParams.put("roleCTime", roleCTimeM);
                            sdkParams.put("zoneId", "0");
                            sdkParams.put("zoneName", "暖暖唯一服");
                            UCGameSdk.defaultSdk().submitRoleData((Activity) context,
                                    sdkParams);

                            // platid -1 is passed for this channel.
                            channelLoginSuccess(nick, ucid, -1);
                        }
                        else
                        {
                            showToast("获取用户信息失败");
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast("获取用户信息失败");
                }
                // Runs after both the success and the failure paths, so the loading indicator does
                // not stay up.
                hideLoading();
            }

        })).start();
    }

    public String getLoginVerify(final String accessToken)
    {
        try
        {

            // Sends the sid to the verify path on the login port by plain HTTP GET, reads the
            // whole reply and returns its data field as a string, which getUserInfo parses again
            // as JSON. Returns "" when the request, the reading or the parsing fails.
            String urlstr = "http://" + getHost() + getPort(true)
                    + "/x/2/user/uc/verify?sid=" + accessToken;
            showLog("getLoginVerify:" + urlstr);
            URL url;
            url = new URL(urlstr);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());
            String ret = readInStream(in);
            in.close();
            urlConnection.disconnect();
            ret.replace("\\", "");
            try
            {
                JSONObject jo = new JSONObject(ret);
                ret = jo.getString("data");
                showLog(ret);
                return ret;

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Account id text from the last successful login; "" until then.
     */
    String ucid = "";

    public void toBuyBaodian()
    {
    }

    // 支付通知接收器

    private int orderId = 0;
    /**
     * orderId, myPrice and myCount hold the order started by startIAP so the SDK callbacks can
     * pass them to CheckIapTask.
     */
    private int myPrice = 0;
    private int myCount = 0;
    /**
     * True once the SDK reports an order created or paid; ucSdkPay clears it before each payment,
     * so a check after a user exit concerns the current order only.
     */
    boolean isPaySuccess = false;

    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>()
    {
        @Override
        public void callback(int statusCode, OrderInfo orderInfo)
        {
            showLog("UCCallbackListener:" + statusCode);
            // Status 0 with order info marks the order as present; status -500 together with that
            // mark starts an order check.
            if (statusCode == 0 && orderInfo != null)
            {
                String ucOrderId = orderInfo.getOrderId();
                float orderAmount = orderInfo.getOrderAmount();
                int payWay = orderInfo.getPayWay();
                String payWayName = orderInfo.getPayWayName();
                System.out.print(ucOrderId + "," + orderAmount + ","
                        + payWay + "," + payWayName);
                isPaySuccess = true;
            }
            // 用户退出支付界面时，若已下单则查询订单结果
            if (statusCode == -500 && isPaySuccess)
            {
                new CheckIapTask(context, myPrice, orderId, myCount);
            }
        }
    };

    public void startIAP(String token, int oid, int price, int count)
    {
        // The order is saved before paying so later callbacks can check it; token is only logged.
        orderId = oid;
        myPrice = price;
        myCount = count;
        showLog("startIAP:" + token + ":" + orderId + ":" + price + ":" + count);
        ucSdkPay(price, oid);
    }

    private void ucSdkPay(int price, int oid)
    {
        // callbackInfo and cpOrderId both carry the game's order id, notifyUrl points the server
        // callback at the general port, and amount is the price as float text, e.g. 6 gives "6.0".
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo", oid + "");
        sdkParams.put("notifyUrl", "http://" + getHost() + getPort(false)
                + "/x/2/order/uc/deal");
        sdkParams.put("amount", price * 1.0f + "");
        sdkParams.put("cpOrderId", oid + "");
        sdkParams.put("accountId", ucid);
        sdkParams.put("signType", "MD5");

        // 参与签名的参数，按key排序
        Map<String, String> signParams = new TreeMap<String, String>();
        // The TreeMap keeps keys sorted (accountId, amount, callbackInfo, cpOrderId, notifyUrl)
        // for ConsumeTokenGenerater.sign, while signType and sign stay out of the signed set. Each
        // value is read back from sdkParams so the signed text matches what is sent.
        signParams.put("callbackInfo", sdkParams.get("callbackInfo", oid + ""));
        signParams.put("notifyUrl", sdkParams.get("notifyUrl",
                "http://" + getHost() + getPort(false) + "/x/2/order/uc/deal"));
        signParams.put("amount", sdkParams.get("amount", price * 1.0f + ""));
        signParams.put("cpOrderId", sdkParams.get("cpOrderId", oid + ""));
        signParams.put("accountId", sdkParams.get("accountId", ucid));
        sdkParams.put("sign", ConsumeTokenGenerater.sign(signParams));
        showLog(sdkParams.toString());
        try
        {
            // Cleared before pay, so only events from this payment can set it again; exceptions
            // from pay are ignored and leave it false.
            isPaySuccess = false;
            UCGameSdk.defaultSdk().pay(this, sdkParams);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Retry arguments that the code 3 failure dialog in noticeHandler passes to getTMallAward.
     */
    String ekey;
    int t;

    public void getTMallAward(String ekey2, int t2)
    {
    }

    /**
     * 下载资源
     */
    public void downLoadSource()
    {
        // Code 0 makes noticeHandler unzip a package already on disk or else start DownLoadTask.
        noticeHandler.sendEmptyMessage(0);
    }

    /**
     * 资源包已存在时直接解压并返回false，否则返回true表示需要下载
     */
    public boolean checkNeedUnzip()
    {
        // The retry button of the -3 dialog also calls this, so a retry unzips again only while
        // the package file is still on disk.
        try
        {
            File dir = new File(writePath
                    + umengGetConfigString("downLoadFileName"));
            if (dir.exists())
            {
                UnZipTask f = new UnZipTask(context, writePath,
                        umengGetConfigString("downLoadFileName"));
                f.execute();
                return false;
            }
        }
        catch (Exception e)
        {
        }

        return true;
    }

    /**
     * dispatchMessage is overridden, so each message goes straight through this switch on its
     * code, and any exception inside is swallowed. Codes not listed are passed to native
     * publishProgress as a progress value with an optional toast.
     */
    public Handler noticeHandler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            try
            {
                String sInfo = "";
                // The package name and URL are read from online parameters on each message, so an
                // update from umengUpdataOnlineConfig applies to the next download.
                final String filename = umengGetConfigString("downLoadFileName");
                String url = umengGetConfigString("downLoadUrl");
                switch (msg.what)
                {
                    case 1:
                        // Download finished: progress 100 goes to native code and unzipping
                        // starts.
                        publishProgress(100);
                        sInfo = "下载资源包成功。\n解压缩中，请稍候";
                        UnZipTask unZipTask = new UnZipTask(context, writePath,
                                filename);
                        unZipTask.execute();
                        break;
                    case 3:
                        sInfo = "";
                        // Code 3 shows the failure text from the bundle; retry calls getTMallAward
                        // with the stored ekey and t, cancel only closes the dialog.
                        showAlert("兑换现金券失败:\n" + msg.getData().getString("msg") + "",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton)
                                    {
                                        getTMallAward(ekey, t);
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                        break;
                    case 4:
                        // Code 4 comes from startGetPic and carries the url and tag for
                        // GetPicTask.
                        new GetPicTask(msg.getData().getString("url"), msg.getData()
                                .getString("tag"), context).execute();
                        break;
                    case 0:
                        // Code 0: an existing package is unzipped instead of downloaded again.
                        if (!checkNeedUnzip())
                        {
                            break;
                        }
                        new DownLoadTask(context, url, filename).execute();
                        break;
                    case -3:
                        // Code -3 offers to unzip again; cancel reports -3 to native code as
                        // progress.
                        showAlert("解压失败是否重新解压？",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton)
                                    {
                                        checkNeedUnzip();
                                    }
                                }, new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which)
                                    {
                                        publishProgress(-3);
                                        dialog.dismiss();
                                    }
                                });

                        break;
                    case -2:
                        // Code -2 opens the UC exit flow on the UI thread; the exit-success event
                        // then ends the process.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    UCGameSdk.defaultSdk().exit(
                                            (Activity) context, null);
                                }
                                catch (AliLackActivityException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (AliNotInitException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2:
                        // Unzip finished: progress 103 goes to native code and the package file is
                        // deleted on a separate thread, off the handler's thread.
                        publishProgress(103);
                        sInfo = "解压缩成功";

                        // 解压完成后删除资源包
                        new Thread(new Runnable()
                        {
                            public void run()
                            {
                                // filename is captured when the message is handled, so the
                                // deletion uses that name even if the online parameter changes
                                // later.
                                File zf = new File(writePath + filename);
                                if (zf.exists())
                                {
                                    zf.delete();
                                }
                            }
                        }).start();
                        break;
                    default:
                        // Other codes send msg.what on as progress and show the bundle's msg text;
                        // when msg is absent sInfo is null, the isEmpty check throws and the outer
                        // catch drops it, so no toast appears.
                        sInfo = msg.getData().getString("msg");
                        publishProgress(msg.what);
                        break;
                }
                if (!sInfo.isEmpty())
                {
                    Toast toast = Toast.makeText(context, sInfo,
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            catch (Exception e1)
            {
            }
        }
    };

    public void startGetPic(final String url, final String tag)
    {
        // Waits 100 ms on a one-shot Timer, cancels that timer from inside its own task so its
        // thread ends, then hands url and tag to noticeHandler as code 4.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                showLog(":" + url);
                Message message = new Message();
                message.what = 4;
                Bundle bd = new Bundle();
                bd.putString("url", url);
                bd.putString("tag", tag);
                message.setData(bd);
                noticeHandler.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 获取服务器时间并设置与本地时间的差值（秒）
     */
    public void getServerTimeDiff()
    {
        (new Thread(new Runnable()
        {
            public void run()
            {
                // Runs on its own thread and uses the general port, not loginport. Expects JSON
                // with ret and data.time in seconds; when ret is 0 it sends server minus local
                // seconds, so server 1000 and local 990 give 10. Failures are printed and no
                // difference is sent.
                try
                {
                    String urlstr = "http://" + getHost() + getPort(false)
                            + "/x/2/server/time";
                    showLog("getServerTime:" + urlstr);
                    URL url = new URL(urlstr);
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    InputStream in = new BufferedInputStream(
                            urlConnection.getInputStream());
                    String result = readInStream(in);
                    in.close();
                    urlConnection.disconnect();
                    showLog("getServerTime:" + result);
                    try
                    {
                        JSONObject json = new JSONObject(result);
                        int ret = json.getInt("ret");
                        int time = json.getJSONObject("data").getInt("time");
                        showLog("getServerTime:" + ret + ":" + time + ":"
                                + System.currentTimeMillis() / 1000 + ":"
                                + (time - System.currentTimeMillis() / 1000));
                        if (ret == 0)
                        {
                            setServerTimeDiff(time - System.currentTimeMillis() / 1000);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * 获取下载及分享地址并保存
     */
    public static void getShareUrl()
    {
        (new Thread(new Runnable()
        {
            public void run()
            {
                // Runs on its own thread. On ret 0 all four URLs are read before any is stored, so
                // one missing key throws and nothing is stored.
                try
                {
                    String urlstr = "http://" + getHost() + getPort(false)
                            + "/x/2/url/get?plat_type=" + plattype;
                    showLog("getShareUrl:" + urlstr);
                    URL url = new URL(urlstr);
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    InputStream in = new BufferedInputStream(
                            urlConnection.getInputStream());
                    String result = readInStream(in);
                    in.close();
                    urlConnection.disconnect();
                    showLog("getShareUrl:" + result);
                    try
                    {
                        JSONObject json = new JSONObject(result);
                        int ret = json.getInt("ret");
                        if (ret == 0)
                        {
                            JSONObject jobj = json.getJSONObject("data");
                            String downUrl = jobj.getString("download");
                            String shareLaiwangUrl = jobj.getString("laiwang");
                            String shareWeiboUrl = jobj.getString("weibo");
                            String shareWeixinUrl = jobj.getString("wechat");
                            // Stored in Cocos2d-x preferences under these four keys, where
                            // getValueByKey can read them; the download URL also goes to native
                            // code.
                            Cocos2dxHelper.setStringForKey("downUrl", downUrl);
                            Cocos2dxHelper.setStringForKey("shareLaiwangUrl", shareLaiwangUrl);
                            Cocos2dxHelper.setStringForKey("shareWeiboUrl", shareWeiboUrl);
                            Cocos2dxHelper.setStringForKey("shareWeixinUrl", shareWeixinUrl);
                            showLog("getShareUrl:" + downUrl + "\n" + shareLaiwangUrl
                                    + "\n" + shareWeiboUrl + "\n" + shareWeixinUrl);
                            setDownUrl(downUrl);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    public void testNetSpeed(final String command)
    {
        try
        {
            (new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs command in a new sh process on a background thread and keeps the last
                    // stdout line; results starts empty, so no output fails at the split below.
                    String results = new String();
                    if (command != null)
                    {
                        showLog("execute command start : " + command);
                        int status = 0;
                        String errorMsg = null;
                        BufferedReader data_reader_success = null;
                        BufferedReader data_reader_error = null;
                        Process process = null;
                        DataOutputStream os = null;
                        try
                        {
                            process = Runtime.getRuntime().exec(COMMAND_SH);
                            os = new DataOutputStream(process.getOutputStream());
                            // The command, a newline and exit are written in that order so the
                            // shell runs the one line and then quits, letting waitFor return.
                            os.write(command.getBytes());
                            os.writeBytes(COMMAND_LINE_END);
                            os.flush();
                            os.writeBytes(COMMAND_EXIT);
                            os.flush();
                            // The exit status is only logged; the verdict comes from the parsed
                            // delay.
                            status = process.waitFor();
                            StringBuilder temp_errorMsg = new StringBuilder();
                            String temp_line;
                            data_reader_success = new BufferedReader(
                                    new InputStreamReader(
                                            process.getInputStream()));
                            data_reader_error = new BufferedReader(
                                    new InputStreamReader(
                                            process.getErrorStream()));

                            // 读取成功信息，保留最后一行
                            while ((temp_line = data_reader_success.readLine()) != null)
                            {
                                showLog(" command line item : " + temp_line);
                                results = temp_line;
                            }
                            showLog(results);

                            // 读取错误或报警信息
                            while ((temp_line = data_reader_error.readLine()) != null)
                            {
                                temp_errorMsg.append(temp_line);
                            }

                            errorMsg = temp_errorMsg.toString();

                            showLog(String
                                    .format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ",
                                            errorMsg, status));

                            // 取ping统计行中的平均延迟
                            results = results.split("/")[4];
                            // From a summary such as "rtt min/avg/max/mdev = 10.1/20.2/30.3/4.4
                            // ms", split on '/' gives index 4 = "20.2", the average in ms. Without
                            // such a line the split has too few parts and the general catch below
                            // shows the no-network toast.
                            String info = "网络延迟:" + results + "ms\n网络速度:";
                            float delay = -1;
                            try
                            {
                                if (!results.isEmpty())
                                {
                                    delay = Float.parseFloat(results);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // delay stays -1 when the text is empty or does not parse; the bands
                            // are below 500 ms, 500 to under 5000 ms and 5000 ms or more, so 20.2
                            // lands in the first.
                            if (delay < 0)
                            {
                                info += "慢成鬼";
                            }
                            else if (delay >= 0 && delay < 500)
                            {
                                info += "中";
                            }
                            else if (delay >= 500 && delay < 5000)
                            {
                                info += "慢";
                            }
                            else
                            {
                                info += "很慢";
                            }
                            // The verdict toast goes through myHandler, since this code runs off
                            // the UI thread.
                            showToast(info);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Any failure other than IOException, including a short summary line,
                            // shows the no-network toast.
                            showToast("未检测到网络");
                        }
                        finally
                        {
                            try
                            {
                                if (os != null)
                                {
                                    os.close();
                                }
                                if (data_reader_success != null)
                                {
                                    data_reader_success.close();
                                }
                                if (data_reader_error != null)
                                {
                                    data_reader_error.close();
                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            // The shell process is destroyed in finally, after failures as well.
                            if (process != null)
                            {
                                process.destroy();
                            }
                        }

                    }

                }

            })).start();

        }
        catch (Exception e)
        {

        }
    }


    public static float getDeviceVersion()
    {
        // Stores the API level as a float preference and returns it as a float, e.g. 19 becomes
        // 19.0.
        Cocos2dxHelper.setFloatForKey("DeviceVersionCode", Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceVersionStr()
    {
        // Stores the numeric API level as a float under DeviceVersionStr, while the return value
        // is the text Build.VERSION.SDK.
        Cocos2dxHelper.setFloatForKey("DeviceVersionStr",
                Build.VERSION.SDK_INT);
        return Build.VERSION.SDK;
    }

    private void checkNetworkAlertClosed()
    {
    }

    public void dispatchTouch(boolean isnt)
    {
        Log.i(TAG, "showLoadingCount:" + isnt);
        // The flag is read by dispatchTouchEvent, onKeyDown and onResume.
        isNoTouch = isnt;
    }

    public static Object getActivityContext()
    {

        // The last created or resumed activity, or null before onCreate.
        return context;
    }

    public static String getDeviceInfo(Context context)
    {
        try
        {
            // Builds JSON with mac and device_id; device_id falls back to the MAC and then to
            // ANDROID_ID when empty, while mac is stored as read. Any exception, such as a
            // SecurityException without the phone-state permission, gives null.
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // 无设备号时依次用MAC地址、ANDROID_ID代替
            if (TextUtils.isEmpty(device_id))
            {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id))
            {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] Bitmap2Bytes(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; the bytes are a new encoding of the bitmap, not the bytes of the
        // file it came from.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap getPicBitmap()
    {
        // Returns null when tempShareImage.jpg is absent; BitmapFactory.decodeFile also returns
        // null for a file it cannot decode.
        String filePath = makeDir() + "/tempShareImage.jpg";
        File file = new File(filePath);
        if (!file.exists())
        {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    public static byte[] getPicBytes(Bitmap bitmap)
    {
        // A null bitmap, such as from getPicBitmap with no image, gives null instead of encoding.
        if (bitmap == null)
        {
            return null;
        }
        return Bitmap2Bytes(bitmap);
    }

    public static void deleteSharePic(String name)
    {
        // Deletes name from the shared directory; a file that is not there is ignored.
        String filePath = makeDir() + "/" + name;
        File file = new File(filePath);
        if (file.exists())
        {
            file.delete();
        }
    }

    public static void deleteDB(String name)
    {
        // Deletes name from the Cocos2d-x writable path, the directory exportDb copies from; a
        // file that is not there is ignored.
        String filePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + name;
        showLog(filePath + "");
        File file = new File(filePath);
        if (file.exists())
        {
            file.delete();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (mRepeatCreate)
        {
            Log.i("NuanNuanNew_Android", "onStart is repeat activity!");
            return;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        if (mRepeatCreate)
        {
            Log.i("NuanNuanNew_Android", "onRestart is repeat activity!");
            return;
        }
    }

    private final String defaultShareUrl = "http://share.example/u/profile";

    /**
     * 获取本机IP 原理是通过获取所有的网络地址接口，然后循环遍历这些接口，再获取单个接口的所有IP
     */
    public static String getLocalIpAddress()
    {
        try
        {
            // Returns the first non-loopback address in interface order, as IPv4 or IPv6 text
            // depending on which comes first, or null when there is none or listing fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); )
            {
                // 返回枚举集合中的下一个IP地址信息
                NetworkInterface intf = en.nextElement();
                // 此Enumeration将所有IP地址封装到一个枚举集合中
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 如果该地址是回环地址，则跳过
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }


    public static String byte2hex(byte[] b)
    { // 二进制转十六进制字符串
        // Two lowercase hex digits per byte: & 0xFF keeps negative bytes in 0..255 and a single
        // digit gets a leading zero, so {0x0A, (byte) 0xFF} gives "0aff". A null array throws.
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++)
        {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1)
            {
                hs.append("0").append(stmp);
            }
            else
            {
                hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }

    /**
     * 通过InetAddress获取本机IP，再得到网络接口，最后获取MAC地址的字节数组并转为十六进制字符串。
     *
     * @return 本机MAC地址，获取失败时返回"-1"
     */
    public static String getLocalMacAddress()
    {
        // Finds the interface holding the address from getLocalIpAddress and hex-encodes its
        // hardware address, so six bytes give 12 digits with no separators; any failure keeps
        // "-1".
        String mac_s = "-1";
        byte[] mac;
        try
        {
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress
                    .getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mac_s;
    }

}
