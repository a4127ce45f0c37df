/*
 * Full-screen translucent dialog listing station promotion entries below a header that carries a
 * close button. The constructor switches the activity's locale to the configured language code,
 * and dismiss restores it, so the two calls pair up. onCreate sets the content, wires the close
 * button, adds the header and calls initView, which on the UI thread toggles the empty text and
 * installs a new adapter. onResume fetches the promotion again and rebuilds the list the same way
 * when the fetch succeeds. A static field pointing at the most recently constructed instance is
 * what isShowingDialog reads.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;
import com.valdaria.weme.util.ResourceUtil;

import java.util.List;

public class StationListDialog extends Dialog
{
    private static final String TAG = "StationListDialog";
    /**
     * Holds the most recently constructed instance until it is dismissed, so isShowingDialog
     * reflects only that one.
     */
    private static Dialog dialog;

    protected final ListView stationListView;
    protected final TextView emptyTextView;
    protected final View header;

    final Activity activity;

    private final View contentView;

    private final SwitchLocale switchLocale;

    List<WmPromotionExpose> stationPromotionList;

    StationListDialog( Activity activity, List<WmPromotionExpose> stationPromotionList )
    {
        super( activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );

        setOwnerActivity( activity );

        // The window animation style is looked up by resource name.
        getWindow().getAttributes().windowAnimations = ResourceUtil.getResourceId( getContext(), "weme_station_promotion_window_animations", "style");


        String lang = WmCore.getInstance().getConfiguration().getLanguageCode();

        switchLocale = new SwitchLocale( activity );
        // The locale is switched before the layouts below are inflated, so the resources they load
        // come from the chosen language.
        switchLocale.setLocale( lang );

        this.activity = activity;


        contentView = ResourceUtil.getLayout( activity, "weme_promotion_ui_station_list_dialog" );
        stationListView = (ListView) contentView.findViewWithTag( "weme_promotion_ui_station_list" );
        emptyTextView = (TextView) contentView.findViewWithTag( "weme_promotion_ui_station_empty_text" );


        // Inflated without a parent; it is added to the list as a header in onCreate.
        header = ResourceUtil.getLayout( getContext(), "weme_promotion_ui_station_header", null, false );

        this.stationPromotionList = stationPromotionList;

        // Replaces any earlier instance as the one isShowingDialog reports on.
        dialog = this;

    }

    final void initView()
    {
        // Runs through UiThreadManager because initView is also called from the promotion callback
        // in onResume.
        UiThreadManager.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if( stationPromotionList.size() != 0 )
                {
                    emptyTextView.setVisibility( View.GONE );
                }
                else
                {
                    emptyTextView.setVisibility( View.VISIBLE );
                }

                // A new adapter is built on every call instead of updating the old one.
                StationListAdapter adapter = new StationListAdapter( activity, stationPromotionList );
                stationListView.setAdapter( adapter );
            }
        } );
    }

    public static boolean isShowingDialog()
    {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss()
    {
        // The locale is restored before the dialog itself is dismissed.
        switchLocale.restore();
        super.dismiss();
        // Cleared only when this is the tracked instance, so dismissing an older dialog keeps a
        // newer one tracked.
        if( dialog == this )
        {
            dialog = null;
        }
    }


    @Override
    public void onBackPressed()
    {
        // The back key is ignored; the dialog closes only via its close button
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        WmLog.d( TAG, "onCreate" );

        setContentView( contentView );


        header.findViewWithTag( "weme_promotion_ui_station_close" ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                dismiss();
            }
        } );

        // Not selectable (false), and added before initView sets the adapter, which older ListView
        // versions require.
        stationListView.addHeaderView( header, null, false );

        initView();
    }

    public void onPause()
    {
        WmLog.d( TAG, "onPause" );
    }

    public void onResume()
    {
        WmLog.d( TAG, "onResume" );

        WmPromotion.getPromotion( new WmPromotion.WmPromotionCallback()
        {
            @Override
            public void onResult( WmError error, WmPromotion promotion )
            {
                // On failure the list already shown stays as it is.
                if( !error.isSuccess() )
                {
                    return;
                }
                stationPromotionList = promotion.getStationExposeList();

                initView();
            }
        } );
    }
}
