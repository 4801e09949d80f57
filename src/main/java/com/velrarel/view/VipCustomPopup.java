/*
 * Centered XPopup dialog with a message, cancel and confirm buttons, and a close icon, laid out by
 * vip_custom_dialog. The close icon only dismisses, while the cancel and confirm buttons notify
 * the optional two-method listener and then dismiss. The texts come from the five-argument
 * constructor and are applied in onCreate once the views are bound.
 */
package com.velrarel.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.velrarel.zzonline.R;

public class VipCustomPopup extends CenterPopupView {
    private TextView vipCustomTitle;
    private TextView vipCustomContent;
    private ImageView vipCustomDelete;
    private TextView vipCustomNot;
    private TextView vipCustomOk;
    private PopClickListener popClickListener;

    /**
     * Message and button labels; they stay null under the context-only constructor.
     */
    private String content, cancel, ok;

    /**
     * Unlike DefaultCustomDialog, the listener comes second, before the texts.
     */
    public VipCustomPopup(Context context,PopClickListener popClickListener,String content,String cancel,String ok) {
        super(context);
        this.popClickListener = popClickListener;
        this.content = content;
        this.cancel = cancel;
        this.ok = ok;
    }

    public VipCustomPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        vipCustomTitle = findViewById(R.id.vip_custom_title);
        vipCustomContent = findViewById(R.id.vip_custom_content);
        vipCustomDelete = findViewById(R.id.vip_custom_delete);
        vipCustomNot = findViewById(R.id.vip_custom_not);
        vipCustomOk = findViewById(R.id.vip_custom_ok);

        // With the context-only constructor these strings are null and no listener is set, so a tap only
        // dismisses.
        vipCustomContent.setText(content);
        vipCustomNot.setText(cancel);
        vipCustomOk.setText(ok);
        // The close icon never reaches the listener.
        vipCustomDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vipCustomNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, as with the confirm button below.
                if (popClickListener != null) popClickListener.onNotClick();
                dismiss();
            }
        });
        vipCustomOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popClickListener != null) popClickListener.onDoneClick();
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vip_custom_dialog;
    }

    @Override
    protected int getMaxWidth() {
        // This and the next two overrides return the base values, so the library defaults for size
        // and animation apply.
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

    /**
     * There is no callback for the close icon.
     */
    public interface PopClickListener {
        void onNotClick();
        void onDoneClick();
    }

}
