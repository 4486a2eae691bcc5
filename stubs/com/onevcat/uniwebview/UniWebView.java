// Stand-in for the UniWebView Unity plug-in's web view (com.onevcat.uniwebview.UniWebView):
// a plain WebView with the plug-in's name and client fields.
package com.onevcat.uniwebview;

import android.content.Context;
import android.webkit.WebView;

public class UniWebView extends WebView {
    private String name;
    private UniWebViewClient _webClient;

    public UniWebView(Context context, String name) {
        super(context);
        this.name = name;
        this._webClient = new UniWebViewClient();
        setWebViewClient(_webClient);
    }

    public String getName() {
        return name;
    }
}
