// Stand-in for the cocos2d-x engine's Java helper: the engine's key-value store, kept for real in
// SharedPreferences, and its writable path. Music and pause/resume have nothing to do here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper
{
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Activity sActivity;

    public static void init(Activity activity)
    {
        sActivity = activity;
    }

    private static SharedPreferences prefs()
    {
        return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getCocos2dxWritablePath()
    {
        return sActivity.getFilesDir().getAbsolutePath();
    }

    public static String getStringForKey(String key, String defaultValue)
    {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value)
    {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolForKey(String key, boolean defaultValue)
    {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value)
    {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setFloatForKey(String key, float value)
    {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void onResume()
    {
    }

    public static void onPause()
    {
    }

    /**
     * Empty in this stub, as is pauseBackgroundMusic; in cocos2d-x both pass the call on to the
     * engine's background music player.
     */
    public static void resumeBackgroundMusic()
    {
    }

    public static void pauseBackgroundMusic()
    {
    }
}
