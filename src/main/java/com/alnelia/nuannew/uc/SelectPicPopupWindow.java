/*
 * Share popup that binds the three share buttons of the share layout to the caller's click
 * listener.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.view.View.OnClickListener;

public class SelectPicPopupWindow extends ButtonPopupWindow {

	/**
	 * 分享窗口
	 */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, int kind) {
		super(context, itemsOnClick, R.layout.popup_share, R.id.btn_take_pic, R.id.btn_take_weibo, R.id.btn_take_wechat);
	}
}
