/*
 * The callback that TimerHandler runs on the main thread when its delay ends.
 */
package com.zennolio.mobile.webview.inter;

public interface ITmer {

    void onTimesUp();
}
