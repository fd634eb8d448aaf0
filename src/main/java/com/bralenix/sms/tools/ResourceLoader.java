package com.bralenix.sms.tools;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the SDK's asset tables, Android string-resource style
 * (&lt;resources&gt;&lt;string name="ctestore_appid"&gt;...&lt;/string&gt;...), into a StringTable or
 * an AppConfig.
 */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    /**
     * Each &lt;string name="k"&gt;v&lt;/string&gt; is handed to the table's setConfig(k, v).
     */
    public static void parse(InputStream in, Object table) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // Holds the name of the open <string> tag until its text arrives. Clearing it after the
        // first text or at any end tag means only the first text chunk counts, and an empty
        // <string/> sets nothing.
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                name = parser.getAttributeValue(null, "name");
            } else if (event == XmlPullParser.TEXT && name != null) {
                // A table of any other type is still parsed but receives no values.
                if (table instanceof StringTable) {
                    ((StringTable) table).setConfig(name, parser.getText());
                } else if (table instanceof AppConfig) {
                    ((AppConfig) table).setConfig(name, parser.getText());
                }
                name = null;
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
    }
}
