/*
 * Shows a modal progress dialog with a spinner, replacing any dialog already open, and dismisses
 * it on request.
 */
package com.zennolio.gamesdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class XxLoadingDialog {

    private static ProgressDialog loadingDialog;

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        // The previous dialog is dismissed first, so a second show never leaves an older dialog on
        // screen with no reference to it.
        cancelDialogForLoading();
        loadingDialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that a second cancel does nothing.
            loadingDialog = null;
        }
    }
}
