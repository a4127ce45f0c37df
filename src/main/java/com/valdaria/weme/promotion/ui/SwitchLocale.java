/*
 * Switches an activity's resource locale to a language code and back again. setLocale(String)
 * builds a Locale, setLocale(Locale) records the current locale, sets the default locale and
 * updates the resource configuration, and restore reapplies the recorded locale.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

public class SwitchLocale {
    private final Activity activity;

    private Locale restoreLocale;

    public SwitchLocale( final Activity a )
    {
        activity = a;
    }

    public void restore()
    {
        setLocale( restoreLocale );
    }

    public void setLocale( String lang )
    {
        Locale locale;

        // "en-US" gives Locale("en", "US"), while "ko" gives Locale("ko"); any part after a second
        // dash is ignored.
        if( lang.contains( "-" ) )
        {
            final String[] args = lang.split( "-" );

            locale = new Locale( args[0].toString(), args[1].toString() );
        }
        else
        {
            locale = new Locale( lang );
        }

        setLocale( locale );
    }

    public void setLocale( Locale locale )
    {
        // Saved on every call, so restore returns to the locale that was active before the latest
        // setLocale.
        restoreLocale = activity.getResources().getConfiguration().locale;

        Locale.setDefault( locale );

        // The new Configuration carries only the locale.
        final Configuration config = new Configuration();
        config.locale = locale;
        activity.getResources().updateConfiguration( config, activity.getResources().getDisplayMetrics() );
    }
}
