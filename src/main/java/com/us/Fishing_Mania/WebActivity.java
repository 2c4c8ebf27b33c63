package com.us.Fishing_Mania;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page of more games, whose address is the string resource more_apps_url. */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.more_apps_url));
	}
}
