/*
 * Builds a confirm dialog with a title, a tip and OK and cancel buttons, with setters for each
 * text. Button clicks go through onClick, whose result depends on which listeners are set; the
 * listener setters return the dialog so calls can be chained.
 */
package com.velrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrarel.zzonline.R;

public class CommonNormalDialog extends Dialog implements View.OnClickListener {
    TextView tv_title, tv_tip;
    TextView btn_ok, btn_cancel;
    View view_line;
    private Context context;
    private onChoiceListener ocl;
    private onLoseListener oll;

    public CommonNormalDialog(Context context) {
        // Defaults to the common_dialog_style theme.
        this(context, R.style.common_dialog_style);
    }

    public CommonNormalDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.common_normal_dialog);
        this.context = context;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        view_line = findViewById(R.id.view_line);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    public void setTv_tip(String tip) {
        tv_tip.setText(tip);
    }

    public void setBtn_ok(String ok) {
        btn_ok.setText(ok);
    }

    /**
     * Uses opaque gray: 0xFF alpha with 0x999999 RGB.
     */
    public void setBtn_Cancel(String text) {
        setBtn_Cancel(text, 0xFF999999);
    }

    public void setBtn_Cancel(String text, int color) {
        // Calling this is what shows the cancel button and its divider line.
        btn_cancel.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        btn_cancel.setText(text);
        btn_cancel.setTextColor(color);
    }


    /**
     * With no choice listener, either button only dismisses and onLose is not called; with one, OK
     * calls onConfirm but leaves the dialog open for the caller to close, while cancel dismisses
     * first and then calls onLose if set.
     */
    @Override
    public void onClick(View v) {
        if (null == ocl) {
            dismiss();
        } else {
            if (v.getId() == R.id.btn_ok) {
                ocl.onConfirm(v);
            }
            if (v.getId() == R.id.btn_cancel) {
                dismiss();
                if (oll != null) {
                    oll.onLose(v);
                }
            }
        }
    }

    public CommonNormalDialog setOnChoiceListener(onChoiceListener ocl) {
        this.ocl = ocl;
        return this;
    }

    public CommonNormalDialog setOnLoseListener(onLoseListener oll) {
        this.oll = oll;
        return this;
    }

    public interface onLoseListener {
        void onLose(View v);
    }

    public interface onChoiceListener {
        void onConfirm(View v);
    }
}
