// Stand-in for ShareSDK's OnekeyShare: show() builds the share from what was set, hands it to the
// content callback for the chosen platform, keeps it as the last share (no social network is
// reached here) and reports the outcome to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare
{
    public static Platform.ShareParams lastShare;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String platform;

    public void setCallback(PlatformActionListener callback)
    {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback)
    {
        customizeCallback = callback;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setText(String text)
    {
        params.setText(text);
    }

    public void setTitle(String title)
    {
        params.put("title", title);
    }

    public void setUrl(String url)
    {
        params.setUrl(url);
    }

    public void setImagePath(String imagePath)
    {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl)
    {
        params.put("imageUrl", imageUrl);
    }

    public void setSilent(boolean silent)
    {
        params.put("silent", silent);
    }

    public void show(Context context)
    {
        Platform target = new Platform(platform);
        if (customizeCallback != null)
        {
            customizeCallback.onShare(target, params);
        }
        lastShare = params;
        if (callback != null)
        {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }
}
