/*
 * Inflates a layout resource into a full-width, wrap-height popup and routes clicks on the given
 * button ids to one shared listener. Subclasses supply only the layout and the ids.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

class ButtonPopupWindow extends PopupWindow {

	/**
	 * 底部按钮窗口，按钮点击交给itemsOnClick
	 */
	ButtonPopupWindow(Activity context, OnClickListener itemsOnClick, int layout, int... buttons) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(layout, null);
		for (int id : buttons) {
			// Each id must exist in the inflated layout, or findViewById returns null and the
			// constructor throws. The listener is shared by all buttons, so it tells them apart by
			// view id.
			mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// A fully transparent background, so only the inflated layout's own drawing shows.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
