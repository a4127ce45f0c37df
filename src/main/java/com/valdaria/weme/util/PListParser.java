package com.valdaria.weme.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.valdaria.weme.WmLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a property list kept as res/xml/&lt;name&gt;.xml. The value under &lt;plist&gt; becomes
 * root: dict → HashMap&lt;String, Object&gt;, array → ArrayList, string (and date, data) →
 * String, integer → Long, real → Double, true/false → Boolean. root stays null when the resource
 * is missing or cannot be read.
 */
public class PListParser {
    private static final String TAG = "PListParser";

    public Object root;

    public PListParser(Context context, String resourceName) {
        XmlResourceParser parser = ResourceUtil.getXml(context, resourceName);
        if (parser == null) {
            WmLog.e(TAG, "resource not found: " + resourceName);
            return;
        }

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    root = parseValue(parser);
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            WmLog.e(TAG, "failed to parse: " + resourceName, e);
            root = null;
        } finally {
            parser.close();
        }
    }

    /**
     * The parser stands on the value's start tag and is left on its end tag.
     */
    private static Object parseValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            HashMap<String, Object> dict = new HashMap<String, Object>();
            String key = null;
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                if ("key".equals(parser.getName())) {
                    key = readText(parser);
                } else {
                    dict.put(key, parseValue(parser));
                }
            }
            return dict;
        } else if ("array".equals(tag)) {
            ArrayList<Object> array = new ArrayList<Object>();
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                array.add(parseValue(parser));
            }
            return array;
        } else if ("true".equals(tag) || "false".equals(tag)) {
            readText(parser);
            return Boolean.valueOf("true".equals(tag));
        } else if ("integer".equals(tag)) {
            return Long.valueOf(readText(parser).trim());
        } else if ("real".equals(tag)) {
            return Double.valueOf(readText(parser).trim());
        }
        return readText(parser);
    }

    /**
     * Moves to the next start or end tag, skipping text between tags.
     */
    private static int nextTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_TAG
                && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        return eventType;
    }

    /**
     * Collects the element's text up to its end tag.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            eventType = parser.next();
        }
        return text.toString();
    }
}
