// Stand-in for the WebViewSettings library (written from this app's callers): settings of a WebView.
package uk.co.martinpearman.b4a.webviewsettings;

import android.webkit.WebView;

public class WebViewSettings {
    public static void setDisplayZoomControls(WebView webView, boolean show) {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(show);
    }
}
