/*
 * Dialog using the bottom_dialog style whose window spans the full width and sits at the bottom of
 * the screen. Its height is either a fixed dp value from the constructor or the height of its
 * content.
 */
package com.velrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velrarel.utils.ConvertUtils;
import com.velrarel.zzonline.R;

public class MyBottomSheetDialog extends Dialog {
    private Context context;
    /**
     * Height in dp; 0 or a negative value means the window wraps its content.
     */
    private int height=0;

    public MyBottomSheetDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
    }

    public MyBottomSheetDialog(Context context, int height) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes are changed in onCreate, after super, so they apply when the
        // dialog is shown.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, height 300 gives dp2px(300) pixels, anchored at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height>0){
            lp.height = ConvertUtils.dp2px(height);
        }else {
            // For example, a height of 0 or -5 ends up here.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // The edited attributes must be written back to the window to take effect.
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }
}
