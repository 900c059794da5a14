package jp.co.dreamonline.endoscopic.society.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The footer banner of the top menu. */
public class BannerWebView extends WebView {
	public BannerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
