/*
 * Turns R.xml.languagetable into one key-to-text map per language, and answers lookups in the
 * language whose index is stored in shared preferences. The single instance is built by the first
 * getInstance call, and its constructor sets the static appContext from everytown.getContext().
 * getSavedLanguage and setLanguage depend on that context, so they need getInstance to have run
 * first. setLanguage both saves the index and switches lookups at once.
 */
package kr.co.dalraria.global.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanguageTable 
{
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LanguageTable instance = null;
	private HashMap<String, String> englishStrings = null;
	private HashMap<String, String> cnStrings = null;
	private HashMap<String, String> japaneseStrings = null;
	private HashMap<String, String> spanishStrings = null;
	private HashMap<String, String> frenchStrings = null;
	private HashMap<String, String> koreanStrings = null;
	private HashMap<String, String> germanStrings = null;
	private HashMap<String, String> zhStrings = null;
	private HashMap<String, String> thaiStrings = null;
	private HashMap<String, String> indonesianStrings = null;
	private static Context appContext = null;
	/**
	 * Index 0 to 9 follows the Locale order in loadLanguageTable; getString2 treats any other
	 * value as English.
	 */
	private static int languageIndex = LanguageTable.DEFAULT_INDEX;

	private static final String PREFS_NAME = "kr.co.dalraria.global.lanuage";
	private static final String PREF_KEY_LANGUAGE = "user_language";
	private final static int DEFAULT_INDEX = 0;
	
	public LanguageTable()
	{
		appContext = everytown.getContext();
		// The saved value is parsed as an int, so a non-numeric saved string makes the constructor
		// throw NumberFormatException.
		languageIndex = Integer.parseInt(LanguageTable.getSavedLanguage(Integer.toString(DEFAULT_INDEX)));
		
		englishStrings = new HashMap<String, String>();
		cnStrings = new HashMap<String, String>();
		japaneseStrings = new HashMap<String, String>();
		spanishStrings = new HashMap<String, String>();
		frenchStrings = new HashMap<String, String>();
		koreanStrings = new HashMap<String, String>();
		germanStrings = new HashMap<String, String>();
		zhStrings = new HashMap<String, String>();
		thaiStrings = new HashMap<String, String>();
		indonesianStrings = new HashMap<String, String>();
		
		// A parse error is only printed, so the maps keep whatever entries were read before it.
		try 
		{
			loadLanguageTable();
		} catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		for (String key: englishStrings.keySet())
		{
		}
				
		Log.e("LanguageTable", "END");
	}
	
	public static LanguageTable getInstance()
	{
		if(instance == null)
		{
			instance = new LanguageTable();
		}
		return instance;
	}
	
	/**
	 * Uses the static appContext, which only the constructor sets.
	 */
	public static String getSavedLanguage(String defValue) 
	{
	    return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_LANGUAGE, defValue);
	}
	
	/**
	 * idx is saved before it is parsed, so a non-numeric idx is written to preferences and then
	 * throws NumberFormatException here.
	 */
	public void setLanguage(String idx)
	{
		SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_LANGUAGE, idx);
		editor.commit();
		languageIndex = Integer.parseInt(idx);
	}
	
	/**
	 * Walks the parser events once: a Locale start tag picks the target map, a string start tag
	 * records its name attribute as the key, and the text that follows is stored under that key.
	 * For example, Locale name="jp" then string name="title" with text Hello puts ("title",
	 * "Hello") into japaneseStrings.
	 */
	public void loadLanguageTable()throws IOException, XmlPullParserException
	{   
	    // Strings before any Locale tag go to English. A Locale with an unlisted name keeps the
	    // previous index, so its strings land in the previous language's map.
	    int language_idx = 0;
	    String name=null;
	    String key=null;
	     
	    Resources resources = appContext.getResources();    
	    XmlResourceParser resXml = resources.getXml(R.xml.languagetable);
	    int eventType = resXml.getEventType();
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) 
	    {           
	    	if(eventType == XmlPullParser.START_DOCUMENT) 
	    	{
	    		System.out.println("Start document");
	    	} 
	    	else if(eventType == XmlPullParser.START_TAG) 
	    	{
	    		name = resXml.getName();
	    		if(name.equals("Locale"))
	    		{
	    			// A Locale tag without a name attribute makes key_name null and throws
	    			// NullPointerException on equals.
	    			String key_name = resXml.getAttributeValue(null, "name");
	    			if(key_name.equals("en"))
	    			    language_idx = 0;
	    			else if(key_name.equals("cn"))
	    				language_idx = 1;
	    			else if(key_name.equals("jp"))
	    				language_idx = 2;				    				
	    			else if(key_name.equals("es"))
	    				language_idx = 3;
	    			else if(key_name.equals("fr"))
	    			    language_idx = 4;
	    			else if(key_name.equals("kr"))
	    				language_idx = 5;
	    			else if(key_name.equals("de"))
	    				language_idx = 6;
	    			else if(key_name.equals("zh"))
	    				language_idx = 7;		
	    			else if(key_name.equals("th"))
	    				language_idx = 8;
	    			else if(key_name.equals("id"))
	    				language_idx = 9;		    					    				
	    		}
	    		else if(name.equals("string"))
	    		{
	    			key = resXml.getAttributeValue(null, "name");
	    		}
	    			    
	    	} 
	    	else if(eventType == XmlPullParser.TEXT) 
	    	{
	    		// name holds the most recent start tag, so text is stored only while the last tag
	    		// opened was a string.
	    		if(name.equals("string"))
	    		{
		    		if(language_idx == 0)
		    		{
		    			// A key repeated within one language overwrites its earlier text.
		    			englishStrings.put(key, resXml.getText());
		    		}
		    		else if(language_idx == 1)
		    		{
		    			cnStrings.put(key, resXml.getText());
		    		}	   
		    		else if(language_idx == 2)
		    		{
		    			japaneseStrings.put(key, resXml.getText());
		    		}			    			
		    		else if(language_idx == 3)
		    		{
		    			spanishStrings.put(key, resXml.getText());
		    		}   
		    		else if(language_idx == 4)
		    		{
		    			frenchStrings.put(key, resXml.getText());
		    		}			    			
		    		else if(language_idx == 5)
		    		{
		    			koreanStrings.put(key, resXml.getText());
		    		}	   
		    		else if(language_idx == 6)
		    		{
		    			germanStrings.put(key, resXml.getText());
		    		}	  		    		
		    		else if(language_idx == 7)
		    		{
		    			zhStrings.put(key, resXml.getText());
		    		}		
		    		else if(language_idx == 8)
		    		{
		    			thaiStrings.put(key, resXml.getText());
		    		}
		    		else if(language_idx == 9)
		    		{
		    			indonesianStrings.put(key, resXml.getText());
		    		}		    		
		    		
	    		}
	    	}
	    	eventType = resXml.next();
	    }
	}
	
	/**
	 * Returns null when the key is missing from the chosen language; there is no fallback to the
	 * English map for keys that language lacks.
	 */
	public String getString2(String key)
	{
		if(languageIndex == 1)
		{
			return cnStrings.get(key);
		}
		else if(languageIndex == 2)
		{
			return japaneseStrings.get(key);
		}   
		else if(languageIndex == 3)
		{
			return spanishStrings.get(key);
		}   
		else if(languageIndex == 4)
		{
			return frenchStrings.get(key);
		}   
		else if(languageIndex == 5)
		{
			return koreanStrings.get(key);
		}   
		else if(languageIndex == 6)
		{
			return germanStrings.get(key);
		}   	
		else if(languageIndex == 7)
		{
			return zhStrings.get(key);
		}   	
		else if(languageIndex == 8)
		{
			return thaiStrings.get(key);
		}
		else if(languageIndex == 9)
		{
			return indonesianStrings.get(key);
		}   				
		else
		{
			return englishStrings.get(key);
		}
	}
}
