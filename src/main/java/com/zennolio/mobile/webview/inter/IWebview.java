package com.zennolio.mobile.webview.inter;

/**
 * The game web view as the game activity and the page's JavaScript use it.
 */
public interface IWebview {

    IWebview setBasicUrl(String basicUrl);

    void setCallback(WebViewLoadProcess h5WebviewLoadCallback);

    void setVisibility(int visibility);

    void loadwebUrl(String gameUrl);

    void loadBlank();

    void setBackgroundResource(int backgroundResource);

    void onDestroy();

    void postR(Runnable runnable);
}
