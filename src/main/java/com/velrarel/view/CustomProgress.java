/*
 * Shows a spinner dialog with an optional message. show builds a new dialog, styles and shows it,
 * and stores it in the static current field; the static dismisss later closes whichever dialog was
 * stored last. The spinner animation starts on window focus changes.
 */
package com.velrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarel.zzonline.R;

public class CustomProgress extends Dialog {

    /** The dialog that show() put up last, which dismisss() takes down. */
    private static CustomProgress current;

    public CustomProgress(Context context) {
        super(context, R.style.Custom_Progress);
        setContentView(R.layout.progress_custom);
        setCancelable(true);
    }

    /**
     * Unlike the one-argument constructor, this sets no content view, so the caller must set one
     * before any view lookup.
     */
    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        // The spinner image's background must be an AnimationDrawable, or the cast fails.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();

    }

    public void setMessage(CharSequence message) {
        // A null or empty message leaves the message view as it was.
        if (message != null && message.length() > 0) {
            findViewById(com.lxj.xpopup.R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(com.lxj.xpopup.R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public CustomProgress show(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A separate dialog is built and returned; the dialog this is called on is not shown.
        CustomProgress dialog = new CustomProgress(context,
                R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        // An empty message hides the message view, so only the spinner shows.
        if (message == null || message.length() == 0) {
            dialog.findViewById(com.lxj.xpopup.R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(com.lxj.xpopup.R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 0.2 dims the screen behind the dialog only lightly, on the 0 to 1 scale.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // Only the most recent dialog is kept, so an earlier one still showing can no longer be
        // closed through dismisss.
        current = dialog;
        return dialog;
    }

    public static void dismisss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // Cleared even when the dialog was already gone, so a second call does nothing.
        current = null;
    }
}
