/*
 * Queues alarms as JSON strings, then stores them sorted by time as one JSON array in the
 * "localpulsealarm" preferences, along with a cursor "cur" and a count "size". popNextAlarm reads
 * the entry at the cursor, copies its time, action and text into separate keys and advances the
 * cursor. triggerAlarm then schedules one broadcast back to this receiver. onReceive shows a
 * notification and pops and schedules the next entry, so the alarms fire as a chain. The expected
 * order of calls is resetAlarm, then addAlarm for each alarm, then startAlarm.
 */
package kr.co.dalraria.global.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.dalraria.global.util.AppPackages;

public class AlarmReceiver extends BroadcastReceiver 
{
	private static final String TAG = "AlarmReceiver";
	/**
	 * Holds the strings built by addAlarm until startAlarm writes them to preferences; it exists
	 * only in memory, and initAlarm empties it.
	 */
	private static ArrayList<String> pendingAlarms = new ArrayList<String>();
	private static final Comparator<String> TIME_ORDER = new AlarmTimeComparator();
	/**
	 * triggerAlarm and stopAlarm pass the same code and intent target, so both resolve to one
	 * PendingIntent and cancel removes what set scheduled.
	 */
	private static final int REQUEST_CODE = 305623841;
	
	public static void addAlarm(long time, String alertAction, String alertText, Context ctx)
	{		
		log("addAlarm");
		
		String s = null;
		try
		{
			JSONObject o = new JSONObject();
			
			o.put("time",time);
			o.put("alertAction",alertAction);
			o.put("alertText",alertText);
			
			s = o.toString();		
			pendingAlarms.add(s);

		}
		catch (JSONException e)
		{
			throw new RuntimeException(e);
		}

		log(s);
	}
	
    private static void log(String msg) {
    }
    
    public static void resetAlarm(Context ctx)
    {
    	log("resetAlarm");
    	stopAlarm(ctx);
    	initAlarm(ctx);
    }
	
	public static void handleCreate(Context ctx)
	{
		log("onCreate");
		resetAlarm(ctx);
	}
	
	public static void handleResume(Context ctx)
	{
		log("onResume");
		StatusBarNotifier.removeNotification(ctx, StatusBarNotifier.NOTIFICATION_ID);
		StatusBarNotifier.removeNotification(ctx, StatusBarNotifier.NOTIFICATION_ID_ALT);
		resetAlarm(ctx);
	}

	public static void initAlarm(Context ctx)
	{
		log("initAlarm");
		pendingAlarms.clear();

		// remove all of the current pending alarms
		SharedPreferences preferences = ctx.getSharedPreferences("localpulsealarm", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("cur",0);
		editor.putInt("size",0);
		editor.putString("json",null);
		editor.commit();
	}
	
	public static void startAlarm(Context ctx)
	{
		log("startAlarm");
		// Ascending order puts the smallest delay at index 0, which popNextAlarm reads first.
		Collections.sort(pendingAlarms,TIME_ORDER);
		JSONArray ja = new JSONArray(pendingAlarms);
		String json = ja.toString();
		int size = pendingAlarms.size();
		
		SharedPreferences preferences = ctx.getSharedPreferences("localpulsealarm", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt("cur", 0);
		editor.putInt("size", size);
		editor.putString("json", json);
		editor.commit();

		log("" + size);
		log(json);
		
		// Returns false when no alarm was added, so nothing is scheduled.
		if (popNextAlarm(ctx))
		{
			triggerAlarm(ctx);
		}
	}

	public static Boolean popNextAlarm(Context ctx)
    {
        log("getAlarm");
		Boolean ret = false;
		
		SharedPreferences preferences = ctx.getSharedPreferences("localpulsealarm",Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		
		int cur = preferences.getInt("cur", 0);
		int size = preferences.getInt("size", 0);
		long time = 0;
		String alertAction = null;
		String alertText = null;

		if (size > 0 && cur < size)
		{
			String json = preferences.getString("json", null);

			try 
			{
				JSONArray arr = new JSONArray(json);
				JSONObject o = new JSONObject(arr.get(cur).toString());
				time = o.getLong("time");
				alertAction = o.getString("alertAction");
				alertText = o.getString("alertText");
				
				log(json);
				log(o.toString());
			} 
			catch (JSONException e) 
			{
				log(e.getMessage());
			}

			editor.putInt("cur",cur+1);
			editor.putLong("time", time);
			editor.putString("alertAction",alertAction);
			editor.putString("alertText",alertText);
			editor.commit();
			
			log(alertAction);
			log(alertText);
			log("" + (time/1000) + " seconds");
			
			ret = true;
		}
		
		return ret;
    }
    
	public static void triggerAlarm(Context ctx)
	{
		log("triggerAlarm");
		SharedPreferences preferences = ctx.getSharedPreferences("localpulsealarm",Context.MODE_MULTI_PROCESS);

		long time = preferences.getLong("time", 0);		
		PendingIntent appIntent = PendingIntent.getBroadcast(ctx,REQUEST_CODE, new Intent(ctx, AlarmReceiver.class), 0);
		
		// Re-register the Alarm		
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The stored time is a delay added to the current clock, so each delay counts from when
		// the previous alarm fired: delays of 60000 and 120000 fire about 60 s and 180 s after
		// startAlarm. RTC does not wake a sleeping device.
		am.set(AlarmManager.RTC, System.currentTimeMillis() + time, appIntent);
	}
	
    public static void stopAlarm(Context ctx)
    {

		log("stopAlarm");
		PendingIntent appIntent = PendingIntent.getBroadcast(ctx,REQUEST_CODE, new Intent(ctx, AlarmReceiver.class), 0);
		
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(appIntent);
    }

	@Override
	public void onReceive(Context ctx, Intent intent) 
	{
		log("onReceive");
		SharedPreferences preferences = ctx.getSharedPreferences("localpulsealarm",Context.MODE_MULTI_PROCESS);
		
		String alertAction = preferences.getString("alertAction",null);
		String alertText = preferences.getString("alertText",null);
		
        ComponentName topActivity = AppPackages.getTopActivity(ctx);
        String packageName = AppPackages.getPackageName(ctx);
		
		// A notification is shown only when the top activity belongs to another package.
		if (!packageName.equals(topActivity.getPackageName()))
		{
	    	StatusBarNotifier.removeNotification(ctx, StatusBarNotifier.NOTIFICATION_ID);
			StatusBarNotifier.showNotification(ctx, alertAction, alertText, StatusBarNotifier.NOTIFICATION_ID);
		}
		
		log(alertAction);
		log(alertText);
		
		// Schedules the next entry, and the chain ends once cur reaches size.
		if (popNextAlarm(ctx))
		{
			triggerAlarm(ctx);
		}
	}
	
}
