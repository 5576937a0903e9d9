/*
 * Wraps an AlertDialog in a DialogFragment. setConfig has to be called before the fragment is
 * shown, because onCreateDialog and onStart read the fields it sets. The buttons are created with
 * null listeners, so AlertDialog dismisses on their click. onStart then replaces those handlers
 * with any given listeners, once the dialog's buttons exist.
 */
package com.zennolio.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * A title, a message, a confirm button and, unless onlyConfirm, a cancel button. A button with a
 * listener leaves dismissing to it; one without dismisses.
 */
public class XxCommomDialog extends DialogFragment {

    private String title;
    private String message;
    private boolean onlyConfirm;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public void setConfig(String title, String message, boolean onlyConfirm,
                          View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        this.title = title;
        this.message = message;
        this.onlyConfirm = onlyConfirm;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null);
        if (!onlyConfirm) {
            builder.setNegativeButton("取消", null);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's buttons exist only once it is showing, which is why the listeners are
        // attached here and not in onCreateDialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (confirmListener != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        }
        // The onlyConfirm test matters: no negative button is created then, so getButton would
        // give null.
        if (cancelListener != null && !onlyConfirm) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        }
    }
}
