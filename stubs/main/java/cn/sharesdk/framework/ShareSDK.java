// Stand-in for ShareSDK, a sharing service that can't be had here: starting and stopping it do
// nothing; OnekeyShare does the sharing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK
{
    public static void initSDK(Context context)
    {
    }

    public static void stopSDK(Context context)
    {
    }
}
