/*
 * Connects UsercallbackActivity's annotated fields to the views in its layout and routes clicks on
 * the back icon and the submit button to title_left and onViewClicked. Every lookup is required,
 * so a layout missing one of these ids fails in the constructor; unbind reverses the work and may
 * run only once.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.view.EditTextWithDel;
import com.velrarel.view.GridViewForScrollView;
import com.velrarel.zzonline.R;

public class UsercallbackActivity_ViewBinding implements Unbinder {
    private UsercallbackActivity target;

    private View view2131231312;
    private View view2131230828;

    /**
     * Searches the whole window from its decor view, so the activity's content view must already
     * be set.
     */
    public UsercallbackActivity_ViewBinding(UsercallbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UsercallbackActivity_ViewBinding(final UsercallbackActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_middle_textview, "field 'tv_title'", TextView.class);
        // The back icon is both a field and a click target, so it is found once, cast to ImageView
        // for the field, and kept in view2131231312 so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'title_left'");
        target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", ImageView.class);
        view2131231312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.title_left();
            }
        });
        target.etTypein = Utils.findRequiredViewAsType(source, R.id.et_typein, "field 'etTypein'", EditText.class);
        target.tvTypeinNum = Utils.findRequiredViewAsType(source, R.id.tv_typein_num, "field 'tvTypeinNum'", TextView.class);
        target.gridPicture = Utils.findRequiredViewAsType(source, R.id.grid_picture, "field 'gridPicture'", GridViewForScrollView.class);
        target.rlPics = Utils.findRequiredViewAsType(source, R.id.rl_pics, "field 'rlPics'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditTextWithDel.class);
        target.tvQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'tvQq'", EditText.class);
        // The same found view serves btn and the click, and is kept in view2131230828 for unbind.
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
        view2131230828 = view;
        // DebouncingOnClickListener filters rapid repeat taps; the clicked view p0 is passed on
        // because onViewClicked chooses its action by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a repeated unbind throw; fields are cleared and both
        // listeners detached so the views no longer hold the activity.
        UsercallbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.title_left = null;
        target.etTypein = null;
        target.tvTypeinNum = null;
        target.gridPicture = null;
        target.rlPics = null;
        target.tvPhone = null;
        target.etPhone = null;
        target.tvQq = null;
        target.btn = null;

        view2131231312.setOnClickListener(null);
        view2131231312 = null;
        view2131230828.setOnClickListener(null);
        view2131230828 = null;
    }
}
