/*
 * Shows an agreement page bundled with the app in a WebView, reusing the about-us layout with its
 * own title bar. The back button only closes the screen. JavaScript is enabled, zoom is turned
 * off, and text defaults to UTF-8 at font size 10.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

public class ClauseActivity extends BaseActivity {
	WebSettings webSettings;
	private CustomTopView titleBar;
	private WebView webView;
	int pageIndex = 1;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		setTopBackGround(R.color.colorBlue);
		
		initTopBar();
		
		webView = (WebView) findViewById(R.id.web_about_us);
		webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setSupportZoom(false);
		webView.loadUrl("file:///android_asset/800_clause.html");
		webView.getSettings().setDefaultFontSize(10);
	
	}
	
	private void initTopBar() {
		titleBar = (CustomTopView) findViewById(R.id.top_title);
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		titleBar.setLeftContent(null, R.mipmap.a_u_1, null);
		titleBar.setTitleContent("悦购商城协议声明", getResources().getColor(R.color.colorWhite), null, null);
		titleBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				// Nothing else runs after finish here.
				ClauseActivity.this.finish();
			}
		});
	}
}
