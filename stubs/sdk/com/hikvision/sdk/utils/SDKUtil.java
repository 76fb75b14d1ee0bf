// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.utils;

import org.simpleframework.xml.core.Persister;

public class SDKUtil {
    /**
     * Reads an XML answer into a bean; null when the text can't be read.
     */
    public static <T> T parseXML(String xml, Class<T> type) {
        if (isEmpty(xml)) return null;
        try {
            return new Persister().read(type, xml, false);
        } catch (Exception e) {
            CNetSDKLog.error("parseXML()-->" + e.getMessage());
            return null;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
