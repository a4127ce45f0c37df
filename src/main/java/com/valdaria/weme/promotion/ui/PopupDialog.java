/*
 * Shows a list of promotion images in a fullscreen dialog that pages through them by swipe, by
 * arrow buttons, or by a timed auto-advance, and passes taps on the image to the shown promotion's
 * click handler. The constructor adds one ImageView per PromotionData in list order, so flipper
 * child index and list index stay equal; getDisplayPromotionData and onRefreshPromotion depend on
 * that. Each page change is followed by updatePageText and updateMoreButton so the arrows, counter
 * and more button match the page shown. flipHandler reposts flipTask every interval, and
 * stopFlipping and startFlipping bracket each user interaction. onResume refetches promotions,
 * onRefreshPromotion drops pages no longer offered and dismisses when none remain, and dismiss
 * restores the locale and records the time for each promotion when the today checkbox is checked.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;
import com.valdaria.weme.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

class PopupDialog extends Dialog implements View.OnTouchListener {
    private static final String TAG = "PopupDialog";

    /**
     * Minimum horizontal distance, in MotionEvent x units, between down and up for a touch to
     * count as a swipe; a shorter movement is handled as a tap on the shown promotion.
     */
    private final static float DEFAULT_DRAG_THRESHOLD = 20.0f;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final static long DEFAULT_FLIP_INTERVAL = 5000;

    final Activity activity;

    private final View contentView;
    final ViewFlipper viewFlipper;
    /**
     * Kept parallel to the flipper's children: entry i is the data for child i, so any removal
     * must be done on both.
     */
    private final List<PromotionData> promotionDataList;
    /**
     * Holds the locale switched in the constructor so that dismiss can call restore on the same
     * object.
     */
    private final SwitchLocale switchLocale;

    private final ImageView leftImageView;
    private final ImageView rightImageView;
    private final TextView currentPageTextView;
    private final TextView totalPageTextView;
    private final Button moreButton;
    private final View pageTextContainerView;

    /**
     * Created with the no-argument constructor, so flipTask runs on the looper of the thread that
     * builds the dialog.
     */
    final Handler flipHandler;
    final Runnable flipTask;

    /**
     * Set on ACTION_DOWN and compared with upX on the matching ACTION_UP to tell a swipe from a
     * tap.
     */
    private float downX;
    private float upX;

    PopupDialog(Activity aOwnerActivity,
                WmPromotionExpose.WmPromotionDisplayOrientation aOrientation,
                List<PromotionData> promotionDataList) {
        super(aOwnerActivity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setOwnerActivity(aOwnerActivity);
        getWindow().getAttributes().windowAnimations =
                android.R.style.Animation_Dialog;

        // The locale is switched before the layout is looked up below; dismiss restores it.
        String languageCode =
                WmCore.getInstance().getConfiguration().getLanguageCode();
        switchLocale = new SwitchLocale(aOwnerActivity);
        switchLocale.setLocale(languageCode);

        this.activity = aOwnerActivity;
        this.promotionDataList = promotionDataList;

        // Any orientation other than portrait, null included, gets the landscape layout.
        if (aOrientation == WmPromotionExpose.WmPromotionDisplayOrientation
                .WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT) {
            contentView = ResourceUtil.getLayout(aOwnerActivity,
                    "weme_promotion_ui_popup_port");
        } else {
            contentView = ResourceUtil.getLayout(aOwnerActivity,
                    "weme_promotion_ui_popup_land");
        }
        this.viewFlipper = (ViewFlipper) contentView.findViewWithTag(
                "weme_promotion_ui_popup_image_viewflipper");

        // The list needs at least one entry, since updateMoreButton below reads the data at the
        // displayed index; each image is tagged with its own PromotionData so onRefreshPromotion
        // can find its view later.
        for (PromotionData promotionData : promotionDataList) {
            ImageView imageView = new ImageView(aOwnerActivity);
            imageView.setImageBitmap(promotionData.getImageBitmap());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(promotionData);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            viewFlipper.addView(imageView, params);
            // Only the flipper gets the touch listener, and it is set only when the list has at
            // least one entry.
            viewFlipper.setOnTouchListener(this);
        }

        leftImageView = (ImageView) contentView.findViewWithTag
                ("weme_promotion_ui_popup_left_button");
        rightImageView = (ImageView) contentView.findViewWithTag
                ("weme_promotion_ui_popup_right_button");

        currentPageTextView = (TextView) contentView.findViewWithTag(
                "weme_promotion_ui_popup_current_page_textview");
        totalPageTextView = (TextView) contentView.findViewWithTag(
                "weme_promotion_ui_popup_total_page_textview");
        pageTextContainerView = contentView.findViewWithTag(
                "weme_promotion_ui_popup_page_container");
        moreButton = (Button) contentView.findViewWithTag(
                "weme_promotion_ui_popup_more_button");

        // Arrow handlers pause auto-advance, move, refresh the controls, then restart, so the next
        // automatic flip comes a full interval after the click; updatePageText hides the left
        // arrow on the first page and the right arrow on the last.
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopFlipping();
                showPrevIn();
                updatePageText();
                updateMoreButton();
                startFlipping();
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopFlipping();
                showNextIn();
                updatePageText();
                updateMoreButton();
                startFlipping();
            }
        });

        // Sets the controls for the first page before the dialog is shown.
        updatePageText();
        updateMoreButton();

        View closeView = contentView.findViewWithTag(
                "weme_promotion_ui_popup_close_button");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                dismiss();
            }
        });

        flipHandler = new Handler();
        flipTask = new Runnable() {
            @Override
            public void run() {
                WmLog.d(TAG, "run flipTask");
                // Moves forward with the normal slide until the last page; on the last page
                // showNextOut wraps to child 0 with the reverse slide, e.g. with 3 pages at index
                // 2, 2 < 2 is false so the flipper returns to index 0.
                if (viewFlipper.getDisplayedChild() <
                        viewFlipper.getChildCount() - 1) {
                    showNextIn();
                } else {
                    showNextOut();
                }
                updatePageText();
                updateMoreButton();
                // Reposts itself, so flipping continues until stopFlipping removes the pending
                // task.
                flipHandler.postDelayed(flipTask, DEFAULT_FLIP_INTERVAL);
            }
        };
    }

    /**
     * Valid only while child index and list index match.
     */
    private PromotionData getDisplayPromotionData() {
        int current = viewFlipper.getDisplayedChild();
        WmLog.d(TAG, "getDisplayPromotionData: " + current);
        return promotionDataList.get(current);
    }

    /**
     * Compares promotion IDs shown now with the refreshed popup list and removes pages whose IDs
     * are gone; promotions new in the refreshed list are not added.
     */
    final void onRefreshPromotion(WmPromotion aPromotion) {
        List<Long> srcIdList = new ArrayList<Long>();
        for (PromotionData promotionData : promotionDataList) {
            srcIdList.add(promotionData.getPromotionExpose().getPromotionId());
        }
        WmPromotion promotion = aPromotion;
        List<WmPromotionExpose> popupExposeList =
                promotion.getPopupExposeList();
        List<Long> dstIdList = new ArrayList<Long>();
        for (WmPromotionExpose expose : popupExposeList) {
            dstIdList.add(expose.getPromotionId());
        }
        // promotions shown now that are no longer in the refreshed list
        ArrayList<Long> removeCandidateIdList = new ArrayList<Long>(srcIdList);
        // removeAll drops every occurrence of each ID still offered, leaving only IDs to remove.
        removeCandidateIdList.removeAll(dstIdList);

        WmLog.d(TAG, "onResume: remainIdList: "
                + removeCandidateIdList);

        ArrayList<PromotionData> removeCandidateDataList =
                new ArrayList<PromotionData>();
        for (Long removeCandidateId : removeCandidateIdList) {
            for (PromotionData promotionData : promotionDataList) {
                if (removeCandidateId ==
                        promotionData.getPromotionExpose().getPromotionId()) {
                    WmLog.d(TAG, "onResume: this promotion will be removed: "
                            + promotionData.getPromotionExpose());
                    removeCandidateDataList.add(promotionData);
                    // Only the first data entry with a given ID is taken for each candidate ID.
                    break;
                }
            }
        }

        for (PromotionData promotionData : removeCandidateDataList) {
            // The view is found through the PromotionData tag set in the constructor; the child
            // and the list entry are removed together to keep indices aligned.
            View v = viewFlipper.findViewWithTag(promotionData);
            if (v == null) {
                WmLog.e(TAG, "removeView not found");
            }
            viewFlipper.removeView(v);
            promotionDataList.remove(promotionData);
            WmLog.d(TAG, "onResume: this promotion has been removed: "
                    + promotionData.getPromotionExpose());
        }

        // With no pages left the dialog closes; otherwise the controls are refreshed for whatever
        // child the flipper now shows and the timer is rescheduled.
        if (promotionDataList.size() == 0) {
            dismiss();
        } else {
            updateMoreButton();
            updatePageText();
            startFlipping();
        }
    }

    /**
     * Animations are set on every call because the flipper keeps the last ones set and the other
     * move methods use different slides.
     */
    final void showNextIn() {
        WmLog.d(TAG, "Left -> Right");
        viewFlipper.setInAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_left_in", "anim"));
        viewFlipper.setOutAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_left_out", "anim"));
        viewFlipper.showNext();
    }

    /**
     * Goes forward like showNextIn but with the right-slide animations; flipTask uses it to wrap
     * from the last page to the first.
     */
    final void showNextOut() {
        WmLog.d(TAG, "Left <- Right");
        viewFlipper.setInAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_right_in", "anim"));
        viewFlipper.setOutAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_right_out", "anim"));
        viewFlipper.showNext();
    }

    final void showPrevIn() {
        WmLog.d(TAG, "Left <- Right");
        viewFlipper.setInAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_right_in", "anim"));
        viewFlipper.setOutAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_right_out", "anim"));
        viewFlipper.showPrevious();
    }

    /**
     * Moves back using the left-slide animations, the reverse of showPrevIn.
     */
    private void showPrevOut() {
        WmLog.d(TAG, "Left -> Right");
        viewFlipper.setInAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_left_in", "anim"));
        viewFlipper.setOutAnimation(
                activity, ResourceUtil.getResourceId(activity,
                        "weme_promotion_ui_slide_left_out", "anim"));
        viewFlipper.showPrevious();
    }

    /**
     * Below API 14 this and stopFlipping do nothing, so there is no auto-advance there; with fewer
     * than two pages nothing is posted, and removing first keeps at most one flipTask pending.
     */
    final void startFlipping() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        WmLog.d(TAG, "startFlipping");
        if (viewFlipper.getChildCount() > 1) {
            flipHandler.removeCallbacks(flipTask);
            flipHandler.postDelayed(flipTask, DEFAULT_FLIP_INTERVAL);
        }
    }

    final void stopFlipping() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        WmLog.d(TAG, "stopFlipping");
        flipHandler.removeCallbacks(flipTask);
    }

    /**
     * The more button appears only for a browser run type with a non-empty link; its listener is
     * replaced on each call and captures the data of the page shown at that moment.
     */
    final void updateMoreButton() {
        final PromotionData promotionData = getDisplayPromotionData();
        WmPromotionExpose.WmPromotionRunType runType =
                promotionData.getPromotionExpose().getRunType();
        String linkUrl = promotionData.getPromotionExpose().getLinkUrl();
        if (runType == WmPromotionExpose.WmPromotionRunType.
                WM_PROMOTION_RUN_BROWSER && !TextUtils.isEmpty(linkUrl)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promotionData.handleOnClickEvent(activity);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
            moreButton.setOnClickListener(null);
        }
    }

    /**
     * With a single page the arrows and counter are hidden and the method returns early; otherwise
     * the counter is one-based, e.g. index 0 of 3 shows "1" and "/3", and the left arrow is hidden
     * on the first page and the right on the last.
     */
    final void updatePageText() {
        int current = viewFlipper.getDisplayedChild();
        int max = viewFlipper.getChildCount();

        WmLog.d(TAG, "updatePageText: " + current + " " + max);

        if (max == 1) {
            leftImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            pageTextContainerView.setVisibility(View.GONE);
            return;
        }

        currentPageTextView.setText(String.format("%d", current + 1));
        totalPageTextView.setText(String.format("/%d", max));

        if (current == 0) {
            leftImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.VISIBLE);
        } else if (current == max - 1) {
            leftImageView.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.GONE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        WmLog.d(TAG, "dismiss");
        switchLocale.restore();
        stopFlipping();
        CheckBox todayCheckBox = (CheckBox) contentView.findViewWithTag(
                "weme_promotion_ui_popup_today_checkbox");
        if (todayCheckBox != null && todayCheckBox.isChecked()) {
            for (PromotionData promotionData : promotionDataList) {
                String gameId = WmCore.getInstance().getGameId();
                String playerKey =
                        WmCore.getInstance().getPlayerKey();
                long promotionId =
                        promotionData.getPromotionExpose().getPromotionId();
                long millis = System.currentTimeMillis();
                WmPromotionUI.saveCurrentMills(
                        activity, gameId, playerKey, promotionId, millis);
                WmLog.d(TAG, "This promotion can not be seen today: "
                        + promotionId);
            }
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is attached here and the first automatic flip is scheduled once the
        // dialog is created.
        WmLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        startFlipping();
    }

    /**
     * Not a Dialog lifecycle callback; it only stops the timer.
     */
    public void onPause() {
        WmLog.d(TAG, "onPause");
        stopFlipping();
    }

    /**
     * Fetches the promotion list again. On failure the pages shown stay unchanged, and flipping is
     * restarted only by onRefreshPromotion after a successful fetch. A popup closed before the
     * fetch answers stays closed and does not flip.
     */
    public void onResume() {
        // The callback does nothing on failure or when the dialog is no longer showing; only a
        // successful result for a visible dialog reaches onRefreshPromotion.
        WmPromotion.getPromotion(new WmPromotion.WmPromotionCallback() {
            @Override
            public void onResult(WmError result, WmPromotion promotion) {
                if (!result.isSuccess()) {
                    WmLog.e(TAG, "Failed to refresh promotion");
                    return;
                }
                if (!isShowing()) {
                    return;
                }
                onRefreshPromotion(promotion);
            }
        });
    }

    @Override
    public boolean onTouch(View aView, MotionEvent aEvent) {
        if (aView == viewFlipper) {
            if (aEvent.getAction() == MotionEvent.ACTION_DOWN) {
                stopFlipping();
                downX = aEvent.getX();
            } else if (aEvent.getAction() == MotionEvent.ACTION_UP) {
                upX = aEvent.getX();
                float deltaX = upX - downX;
                if (Math.abs(deltaX) > DEFAULT_DRAG_THRESHOLD) {
                    int current = viewFlipper.getDisplayedChild();
                    int max = viewFlipper.getChildCount();
                    if (deltaX < 0) {
                        if (current < max - 1) {
                            showNextIn();
                            updatePageText();
                            updateMoreButton();
                        }
                    } else {
                        if (current > 0) {
                            showPrevIn();
                            updatePageText();
                            updateMoreButton();
                        }
                    }
                } else {
                    final PromotionData promotionData = getDisplayPromotionData();
                    WmLog.d(TAG, "onClick: " +
                            promotionData.getPromotionExpose());
                    promotionData.handleOnClickEvent(activity);
                }
                // Flipping restarts after every up event, whether it was a swipe, a tap or a swipe
                // that could not move.
                startFlipping();
            }
        }
        return true;
    }
}
