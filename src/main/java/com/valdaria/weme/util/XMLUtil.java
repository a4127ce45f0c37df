package com.valdaria.weme.util;

import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XMLUtil {

    private static final String TAG = "XMLUtil";

    // Private constructor
    private XMLUtil() {
    }

    /**
     * Flattens an XML document: every element without child elements gives tag name → text,
     * whatever its depth. A later element with the same name wins. Null or malformed XML gives an
     * empty map.
     */
    public static Map<String, String> xmlStringToMap(String xml) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(xml)) {
            return map;
        }

        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            putLeaves(root, map);
        } catch (Exception e) {
            WmLog.e(TAG, "xmlStringToMap", e);
        }

        return map;
    }

    private static void putLeaves(Element element, Map<String, String> map) {
        boolean hasChildElement = false;
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                hasChildElement = true;
                putLeaves((Element) child, map);
            }
        }

        if (!hasChildElement) {
            map.put(element.getTagName(), element.getTextContent().trim());
        }
    }
}
