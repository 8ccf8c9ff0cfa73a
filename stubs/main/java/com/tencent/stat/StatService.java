// Stand-in for Tencent MTA's statistics service, an analytics service: starting it does nothing here.
package com.tencent.stat;

import android.content.Context;

public class StatService
{
    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException
    {
        return true;
    }
}
