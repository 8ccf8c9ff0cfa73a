// Stand-in for OnekeyShare's callback that adapts a share's content to the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback
{
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
