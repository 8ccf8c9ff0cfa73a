/*
 * Activity that shows a crash report passed in through three intent string extras.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 崩溃报告页面
 */
public class ReportPage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_page);
		TextView report = (TextView) findViewById(R.id.report_content);
		// A missing extra is null and prints as the text null. The content extra follows the
		// labeled did and crashType lines with no label of its own.
		report.setText("did:" + getIntent().getStringExtra("bug_contentdid") + "\n"
				+ "crashType:" + getIntent().getStringExtra("bug_contentcrashType") + "\n"
				+ getIntent().getStringExtra("bug_contentcontent"));
	}
}
