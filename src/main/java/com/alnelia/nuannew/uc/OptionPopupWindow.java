/*
 * Options popup that wires the network test, cache cleaning and database export buttons to one
 * click listener.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.view.View.OnClickListener;

public class OptionPopupWindow extends ButtonPopupWindow {

	/**
	 * 选项窗口
	 */
	public OptionPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context, itemsOnClick, R.layout.popup_option, R.id.btn_nettest, R.id.btn_cleancach, R.id.btn_exportdb);
	}
}
