/*
 * Keeps navigation to bundled asset pages inside the WebView and hands every other URL to the
 * system as an ACTION_VIEW intent. Each branch returns true, so the WebView never loads an outside
 * URL itself. If no app accepts the URL, the error is logged and the link is dropped.
 */
package org.velmerex.busHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BusWebViewClient extends WebViewClient{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.loadUrl(url);
			return true;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return true;
	}
}
