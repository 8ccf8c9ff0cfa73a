/*
 * ShareSDK hook that rewrites share parameters for each platform, using links kept in the
 * Cocos2d-x key-value store.
 */
package com.alnelia.nuannew.uc;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 按平台定制分享内容：使用服务器下发的分享链接
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// For Weibo the stored link is appended after a space; an unset key appends an empty
		// string, which leaves a trailing space.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			// 微博的链接放在文字中
			paramsToShare.setText(paramsToShare.getText() + " "
					+ Cocos2dxHelper.getStringForKey("shareWeiboUrl", ""));
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			// For WeChat Moments the stored link replaces the URL, falling back to the URL already
			// in the parameters; other platforms pass through unchanged.
			paramsToShare.setUrl(Cocos2dxHelper.getStringForKey("shareWeixinUrl",
					(String) paramsToShare.get("url")));
		}
	}
}
