// Stand-in for Umeng online config: each parameter is the run's Java system property
// "onlineconfig.<name>" ("" where the run sets none), so a run points the app at this machine.
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigAgent
{
    private static final String PREFIX = "onlineconfig.";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance()
    {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug)
    {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener)
    {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context)
    {
        JSONObject data = new JSONObject();
        try
        {
            for (String name : System.getProperties().stringPropertyNames())
            {
                if (name.startsWith(PREFIX))
                {
                    data.put(name.substring(PREFIX.length()), System.getProperty(name));
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (listener != null)
        {
            listener.onDataReceived(data);
        }
    }

    public String getConfigParams(Context context, String name)
    {
        return System.getProperty(PREFIX + name, "");
    }
}
