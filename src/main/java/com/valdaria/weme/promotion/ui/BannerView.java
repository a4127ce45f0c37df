/*
 * Builds a promotion banner from a layout resource picked by screen orientation and pins it to the
 * top or bottom of the screen from the promotion's banner position. It then lays it over the
 * activity's content. Tapping the image passes the click to the promotion data and then removes
 * the banner, while the close button only removes it. Any position other than top, including null,
 * is laid out as a bottom banner.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewManager;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.valdaria.weme.promotion.WmPromotionExpose.WmPromotionBannerPosition;
import com.valdaria.weme.promotion.WmPromotionExpose.WmPromotionDisplayOrientation;
import com.valdaria.weme.util.ResourceUtil;

class BannerView {
    
	private static final String TAG = "BannerView";
	
    @SuppressWarnings("deprecation")
	static void showBannerView(final Activity activity, final WmPromotionDisplayOrientation orientation, final PromotionData data) {
        
    	final View layout;
        if (orientation == WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT) {
        	layout = ResourceUtil.getLayout(activity, "weme_promotion_ui_banner_port");
        } else {
        	layout = ResourceUtil.getLayout(activity, "weme_promotion_ui_banner_land");
        }

        final WmPromotionBannerPosition bannerPosition = data.getPromotionExpose().getBannerPosition();
        
        View bannerView = layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner");
        // The visible separator line is the one facing the rest of the screen: a top banner shows
        // its bottom line, and a bottom banner shows its top line.
        if (bannerPosition == WmPromotionBannerPosition.WM_PROMOTION_BANNER_POSITION_TOP) {
        	layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.topline").setVisibility(View.GONE);
        	layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.bottomline").setVisibility(View.VISIBLE);
        	
        	// These parameters replace the banner's layout parameters from the XML, so full width
        	// and content height are set here along with the alignment rule.
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        	bannerView.setLayoutParams(params);
        	
        } else {
        	layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.topline").setVisibility(View.VISIBLE);
        	layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.bottomline").setVisibility(View.GONE);
        	
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	bannerView.setLayoutParams(params);
        }
        
        // The view tagged as the banner image must be a PromotionImageView, or this cast fails.
        PromotionImageView bannerImageView = (PromotionImageView) layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.image");
        bannerImageView.setImageBitmap(data.getImageBitmap());
        bannerImageView.setScaleType(ScaleType.CENTER_CROP);
        bannerImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The click is handled before the banner is removed, so the handler runs while the
                // layout is still attached.
                data.handleOnClickEvent(activity);
                closeView(layout, bannerPosition);
            }
        });
        
        View closeButton = layout.findViewWithTag("com.valdaria.weme.promotion.ui.banner.close");
        
        // The close button goes below a top banner and above a bottom one, so it sits on the side
        // facing the screen content.
        if (bannerPosition == WmPromotionBannerPosition.WM_PROMOTION_BANNER_POSITION_TOP) {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        	params.addRule(RelativeLayout.BELOW, bannerView.getId());
        } else {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        	params.addRule(RelativeLayout.ABOVE, bannerView.getId());
        }
        
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                closeView(layout, bannerPosition);
            }
        });
        
        // addContentView lays the full-screen layout over the activity's existing content without
        // replacing it.
        activity.addContentView(layout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    
    static void closeView(View parent, WmPromotionBannerPosition banerPos) {
    	// The layout's parent is the container that addContentView put it into, and removing the
    	// layout from it hides the banner.
    	final ViewManager viewManager = (ViewManager) parent.getParent();
    	viewManager.removeView(parent);
    }
}
