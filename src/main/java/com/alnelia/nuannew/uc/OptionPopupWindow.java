package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class OptionPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * 选项窗口，按钮点击交给itemsOnClick
	 */
	public OptionPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_option, null);
		mMenuView.findViewById(R.id.btn_nettest).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cleancach).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_exportdb).setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
