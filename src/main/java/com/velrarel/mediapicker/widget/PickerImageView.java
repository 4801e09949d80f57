/*
 * Square image view that paints a border around itself while selected. init reads the border color
 * and thickness from resources, setSelected asks for a redraw only when the flag changes,
 * onMeasure forces height to equal width, and onDraw paints the four border bars over the image.
 */
package com.velrarel.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrarel.zzonline.R;

public class PickerImageView extends AppCompatImageView {

    private boolean isSelected;
    private Paint paintBorder;
    /**
     * The default of 1 is replaced in init by the resource dimension in pixels.
     */
    private int borderSize = 1;

    public PickerImageView(Context context) {
        super(context);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);

        paintBorder.setColor(getResources().getColor(R.color.picker_color));
        borderSize = getResources().getDimensionPixelSize(R.dimen.picker_border_size);
    }

    @Override
    public void setSelected(boolean selected) {
        // Repeated calls with the same value skip invalidate, so no needless redraw happens.
        if(selected != isSelected){
            isSelected = selected;
            invalidate();
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The height spec is ignored; a view measured 120 px wide becomes 120 by 120.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isSelected){
            // Left, right, top and bottom bars each borderSize thick are drawn after the image so
            // they sit on top; corners overlap.
            canvas.drawRect(0, 0, borderSize, getHeight(), paintBorder);
            canvas.drawRect(getWidth() - borderSize, 0, getWidth(), getHeight(), paintBorder);
            canvas.drawRect(0, 0, getWidth(), borderSize, paintBorder);
            canvas.drawRect(0, getHeight() - borderSize, getWidth(), getHeight(), paintBorder);
        }
    }
}
