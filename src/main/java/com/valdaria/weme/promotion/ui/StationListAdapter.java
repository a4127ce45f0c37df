/*
 * Binds a list of promotion entries to list rows: each row shows an icon fetched through an image
 * loader, a game name, a scrolling expose message, a reward message and a gift button. Rows are
 * inflated from a layout looked up by name, and their child views are found by tag and cached in a
 * ViewHolder stored on the row, so recycled rows skip the lookups. The gift button reports a click
 * for the entry's promotion id and then opens its market URL. Count and items are read straight
 * from the list given to the constructor, which is held by reference.
 */
package com.valdaria.weme.promotion.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.PromotionService;
import com.valdaria.weme.promotion.WmPromotionExpose;
import com.valdaria.weme.promotion.ui.imagecache.ImageLoader;
import com.valdaria.weme.util.AppUtil;
import com.valdaria.weme.util.ResourceUtil;

import java.util.List;

class StationListAdapter extends BaseAdapter
{
    /**
     * Log tag used by getView and the image callback.
     */
    String TAG="StationListAdapter";
    final Context context;
    /**
     * Held by reference; positions index into it directly, so its size and order decide what the
     * list shows.
     */
    private final List<WmPromotionExpose> stationPromotionList;
    /**
     * One loader per adapter, built from the same context as the rows.
     */
    private final ImageLoader imageLoader;

    StationListAdapter( Context context, List<WmPromotionExpose> stationPromotionList )
    {
        this.context = context;
        this.stationPromotionList = stationPromotionList;

        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public int getCount()
    {
        // An empty list gives zero rows.
        return stationPromotionList.size();
    }

    @Override
    public Object getItem( int position )
    {
        // Positions outside the list throw, as List.get does.
        return stationPromotionList.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        // The position doubles as the id, so an id names a slot rather than a particular entry.
        return position;
    }

    /**
     * Caches a row's child views after one set of findViewWithTag calls.
     */
    class ViewHolder
    {
        public ImageView icon;
        public TextView gameName;
        public TextView exposeMessage;
        public TextView rewardMessage;
        public TextView description;
        public Button giftButton;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        View view;
        // A null convertView means there is no row to recycle, so a new one is inflated and given
        // a fresh holder.
        if ( convertView == null )
        {
            // Inflated against the parent without attaching it, since the ListView adds the
            // returned row itself.
            view = ResourceUtil.getLayout( context, "weme_promotion_ui_station_item", parent, false );

            ViewHolder holder = new ViewHolder();

            holder.icon = (ImageView) view.findViewWithTag( "weme_promotion_ui_station_icon" );
            holder.gameName = (TextView) view.findViewWithTag( "weme_promotion_ui_station_game_name" );
            holder.exposeMessage = (TextView) view.findViewWithTag( "weme_promotion_ui_station_expose_message" );
            holder.rewardMessage = (TextView) view.findViewWithTag( "weme_promotion_ui_station_reward_message" );
            holder.description = (TextView) view.findViewWithTag( "weme_promotion_ui_station_reward_description" );
            holder.giftButton = (Button) view.findViewWithTag( "weme_promotion_ui_station_gift_button" );

            // Both new and recycled rows rely on this tag for the cast below.
            view.setTag( holder );
        }
        else
        {
            view = convertView;
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        WmLog.d( TAG, "getView: " + position + " : " + view + " : " + parent + " : " + holder );

        final WmPromotionExpose item = (WmPromotionExpose) getItem( position );

        WmLog.d( TAG, "getView: " + item );

        // The callback sets the bitmap only when the success flag is true and the bitmap is
        // non-null.
        imageLoader.loadThumbnailImage( item.getIconUrl(), holder.icon, new ImageLoader.OnImageDownLoadHandler() {
            @Override
            public void onImageDownLoadHandlerComplete(boolean be, String url, Bitmap bmp, ImageView imgview) {
                WmLog.d( TAG, "OnImageDownLoadHandlerComplete: " + be);
                if( bmp != null && be )
                {
                    imgview.setImageBitmap( bmp );
                }
            }
        } );


        holder.gameName.setText( item.getGameName() );
        holder.exposeMessage.setText( item.getExposeMessage() );
        // A TextView has to be selected before marquee scrolling runs.
        holder.exposeMessage.setSelected( true );
        holder.rewardMessage.setText( item.getRewardMessage() );

        // The listener is replaced on every bind, so a recycled row's button acts on the item it
        // now shows, captured in the final local.
        holder.giftButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The click is reported before the market URL is opened.
                PromotionService.click( item.getPromotionId() );
                AppUtil.launchViewer( context, item.getMarketUrl() );
            }
        } );

        return view;
    }
}
