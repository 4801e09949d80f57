/*
 * Builds an XPopup attach popup with two actions, copy and delete, that call back into a
 * PopWindowOnClickListener. The delete entry is shown only when the delete flag is true. Each
 * click dismisses the popup before calling the listener.
 */
package com.velrarel.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.velrarel.intefaces.PopWindowOnClickListener;
import com.velrarel.zzonline.R;

public class CustomCirclePopupWindow extends AttachPopupView {
    private TextView popupWindowSetting;
    private TextView popupWindowConsult;
    private boolean delete;
    private PopWindowOnClickListener onClickListener;

    public CustomCirclePopupWindow(Context context) {
        super(context);
    }

    /**
     * Use this constructor when the entries will be tapped; the one-argument form leaves the
     * listener unset.
     */
    public CustomCirclePopupWindow(Context context, boolean delete, PopWindowOnClickListener onClickListener) {
        super(context);
        this.delete = delete;
        this.onClickListener = onClickListener;
    }

    /**
     * Views are looked up here, after super.onCreate has inflated the layout from getImplLayoutId.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        popupWindowSetting = findViewById(R.id.popupWindow_setting);
        popupWindowConsult = findViewById(R.id.popupWindow_consult);

        popupWindowSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.copy();
            }
        });

        // GONE rather than INVISIBLE, so the hidden delete entry takes no space.
        popupWindowConsult.setVisibility(delete ? View.VISIBLE : View.GONE);
        popupWindowConsult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.delete();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_circle_popup_window;
    }
}
