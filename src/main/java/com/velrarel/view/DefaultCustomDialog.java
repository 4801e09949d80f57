/*
 * Centered XPopup dialog showing a message with a cancel button, a confirm button and a close
 * icon, with the texts and an optional listener supplied through the constructor. onCreate binds
 * the views from default_custom_dialog, fills in the texts, and wires each of the three controls
 * to notify the listener, when there is one, and then dismiss the dialog.
 */
package com.velrarel.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.velrarel.zzonline.R;

public class DefaultCustomDialog extends CenterPopupView {
    /**
     * Message and button labels, set only by the five-argument constructor.
     */
    private String content, notContent, okContent;
    /**
     * May be null; each click then skips the callback and only dismisses.
     */
    private PopClickListener popClickListener;

    private TextView defaultCustomTitle;
    private TextView defaultCustomContent;
    private ImageView defaultCustomDelete;
    private TextView defaultCustomNot;
    private TextView defaultCustomOk;

    /**
     * One callback for each control: cancel, confirm and the close icon.
     */
    public interface PopClickListener{
        void onNotClick();
        void onDoneClick();
        void clickDelete();
    }

    public DefaultCustomDialog(Context context,
                               String content,
                               String notContent,
                               String okContent,
                               PopClickListener popClickListener) {
        super(context);
        this.content = content;
        this.notContent = notContent;
        this.okContent = okContent;
        this.popClickListener = popClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // onCreate runs after the layout from getImplLayoutId has been inflated, so these lookups
        // find its views.
        defaultCustomTitle = findViewById(R.id.default_custom_title);
        defaultCustomContent = findViewById(R.id.default_custom_content);
        defaultCustomDelete = findViewById(R.id.default_custom_delete);
        defaultCustomNot = findViewById(R.id.default_custom_not);
        defaultCustomOk = findViewById(R.id.default_custom_ok);

        // With the context-only constructor these strings are null and no listener is set, so a tap only
        // dismisses.
        defaultCustomContent.setText(content);
        defaultCustomNot.setText(notContent);
        defaultCustomOk.setText(okContent);

        defaultCustomNot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener is notified while the dialog
                // is still showing.
                if (popClickListener != null) popClickListener.onNotClick();
                dismiss();
            }
        });

        defaultCustomOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popClickListener != null) popClickListener.onDoneClick();
                dismiss();
            }
        });

        defaultCustomDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon has its own callback, unlike the VIP popup, where it only
                // dismisses.
                if (popClickListener != null) popClickListener.clickDelete();
                dismiss();
            }
        });
    }

    /**
     * Leaves the texts and the listener unset.
     */
    public DefaultCustomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.default_custom_dialog;
    }

    @Override
    protected int getMaxWidth() {
        // This and the next two overrides return the base values unchanged, so the dialog keeps
        // the library's default size limits and animation.
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

}
