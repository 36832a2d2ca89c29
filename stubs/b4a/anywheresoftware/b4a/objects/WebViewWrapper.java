// Stand-in for the B4A runtime (written from this app's callers): a WebView; a link that it would open raises
// <event>_overrideurl(url), whose True keeps the page.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView newView(BA ba) {
        WebView w = new WebView(ba.context);
        w.getSettings().setJavaScriptEnabled(true);
        return w;
    }

    @Override
    protected void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Object keep = ba.raiseEvent(view, eventName + "_overrideurl", url);
                return Boolean.TRUE.equals(keep);
            }
        });
    }

    public void LoadHtml(String html) {
        getObject().loadDataWithBaseURL("file:///", html, "text/html", "UTF-8", null);
    }
}
