// Stand-in for the UniWebView Unity plug-in's web client (com.onevcat.uniwebview.UniWebViewClient).
package com.onevcat.uniwebview;

import android.webkit.WebViewClient;

public class UniWebViewClient extends WebViewClient {
}
