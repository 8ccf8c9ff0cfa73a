package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * 分享窗口，按钮点击交给itemsOnClick
	 */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, int kind) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_share, null);
		mMenuView.findViewById(R.id.btn_take_pic).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_take_weibo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_take_wechat).setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
