/*
 * Parses both strings as JSON and compares their long "time" fields, returning -1, 0 or 1 so that
 * earlier times sort first.
 */
package kr.co.dalraria.global.alarm;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/** Orders alarm JSON strings by their "time" value. */
class AlarmTimeComparator implements Comparator 
{
	public int compareTimes(String o1, String o2) 
	{
		try 
		{
			JSONObject o1j = new JSONObject(o1);
			JSONObject o2j = new JSONObject(o2);
			
			long l1 = o1j.getLong("time");
			long l2 = o2j.getLong("time");
	
			int ret = 0;
			
			if (l1 > l2)
			{
				ret = 1;
			} 
			else if (l1 < l2)
			{
				ret = -1;
			}
			
			return ret;
			
		} 
		catch (JSONException e) 
		{
			// A string without a readable "time" makes the whole sort in startAlarm throw.
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public int compare(Object o1, Object o2) 
	{
		return this.compareTimes((String) o1,(String)o2);
	}
}
