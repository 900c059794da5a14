/*
 * Shows the web page named by the URL extra in a WebView, as the body of the shared screen.
 */
package jp.co.draderel.jsp;

import android.view.View;
import android.webkit.WebView;

/** The page at URL. */
public class WebActivity extends ScreenActivity {
	public WebActivity() {
		super(R.string.TITLE_LIVE_VIEW, R.string.TITLE_LIVE_VIEW_EN);
	}

	@Override
	protected View createBody() {
		WebView webView = new WebView(this);
		// The page loads asynchronously, after the view is returned.
		webView.loadUrl(getIntent().getStringExtra("URL"));
		return webView;
	}
}
