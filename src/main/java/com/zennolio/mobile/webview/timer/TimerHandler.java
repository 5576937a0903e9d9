/*
 * Runs a one-shot callback on the main looper of the given context after a delay.
 */
package com.zennolio.mobile.webview.timer;

import android.content.Context;
import android.os.Handler;

import com.zennolio.mobile.webview.inter.ITmer;

public class TimerHandler {

    /**
     * Calls onTimesUp on the main thread after delayMillis.
     */
    public void start(Context context, long delayMillis, final ITmer timer) {
        // The main looper is used whatever thread calls start, so onTimesUp can touch views. The
        // Handler is not kept, so nothing here can cancel a posted callback.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                timer.onTimesUp();
            }
        }, delayMillis);
    }
}
