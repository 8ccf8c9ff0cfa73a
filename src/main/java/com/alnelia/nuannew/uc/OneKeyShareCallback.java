/*
 * Share listener that shows a success toast through the main activity when a share completes.
 */
package com.alnelia.nuannew.uc;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果回调，告知玩家
 */
public class OneKeyShareCallback implements PlatformActionListener {
	/**
	 * Casts the static context, so it must hold the NuanNuanNew activity at that time.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		((NuanNuanNew) NuanNuanNew.context).showToast("分享成功");
	}
}
