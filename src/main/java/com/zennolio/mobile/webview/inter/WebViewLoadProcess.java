/*
 * The callback handed to IWebview.setCallback, with a single load-finished notice.
 */
package com.zennolio.mobile.webview.inter;

public interface WebViewLoadProcess {

    void onLoadFinish();
}
