/*
 * An ImageView that sizes itself to keep its drawable's aspect ratio within the width and height
 * offered, capping the height at the view's maximum height.
 */
package com.valdaria.weme.promotion.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PromotionImageView extends ImageView {
    private static String TAG = "PromotionImageView";

    public PromotionImageView(Context context) {
        super(context);
    }

    public PromotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable drawable = getDrawable();

            // With no drawable the view measures as zero by zero and takes no space.
            if (drawable == null) {
                setMeasuredDimension(0, 0);
            } else {
                // keep the image's aspect ratio inside the given bounds
                float image = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

                float viewW = (float) View.MeasureSpec.getSize(widthMeasureSpec) / (float) View.MeasureSpec.getSize(heightMeasureSpec);

                // When the image is at least as wide as the space, width fills and height follows:
                // a 400x200 image in 300x300 gives ratio 2.0 against 1.0, so 300x150. Otherwise
                // height fills: a 100x200 image gives 0.5, so height 300 and width 150.
                if (image >= viewW) {
                    int w = View.MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(w, (int) (w / image));
                } else {
                    int h = View.MeasureSpec.getSize(heightMeasureSpec);
                    int maxHeight = getMaxHeight();

                    // The available height is capped by getMaxHeight before the width is derived
                    // from it.
                    h = (h > maxHeight) ? maxHeight : h;
                    setMeasuredDimension((int) (h * image), h);
                }
            }
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
