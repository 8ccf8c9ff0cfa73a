/*
 * Builds a focusable popup, as wide as its parent and as tall as its content, on a transparent
 * background. It wraps a WebView that has JavaScript enabled and opens the given url. Links
 * followed inside the page load in the same WebView.
 */
package com.alnelia.nuannew.uc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

public class WebViewPopWindow extends PopupWindow {

	private View mMenuView;
	WebView wView;

	public WebViewPopWindow(Context context, final String url) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.webviewlayout, null);
		Log.i("WebView", "context");

		wView = (WebView) mMenuView.findViewById(R.id.webView1);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setDefaultTextEncodingName("utf-8");
		// Colour 0 is fully transparent, so the popup's transparent background shows through
		// behind the page.
		wView.setBackgroundColor(0);
		// The first load starts before the WebViewClient below is attached.
		wView.loadUrl(url);

		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url1) {
				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url1);
				// 相应完成返回true
				return true;
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
