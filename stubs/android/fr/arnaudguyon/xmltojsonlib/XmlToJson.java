/*
 * Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib.XmlToJson), which is not served on Maven
 * Central. Written from the app's calls only.
 */
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Converts an XML document to JSON:
 * <ul>
 * <li>the document element becomes the only key of the top object;</li>
 * <li>an element with neither attributes nor child elements becomes its trimmed text (a string);</li>
 * <li>any other element becomes an object: attributes as string keys, child elements by name,
 * and its own trimmed text, if any, under "content";</li>
 * <li>sibling elements with the same name become an array, in document order.</li>
 * </ul>
 * Example: {@code <item><title>A</title><category domain="x">MMA</category><category domain="x">UFC</category></item>}
 * gives {@code {"item":{"title":"A","category":[{"domain":"x","content":"MMA"},{"domain":"x","content":"UFC"}]}}}.
 */
public class XmlToJson {

    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(String xml) {
        json = convert(xml);
    }

    /**
     * The converted document, or null when the XML could not be read.
     */
    public JSONObject toJson() {
        return json;
    }

    private static JSONObject convert(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            Deque<JSONObject> objects = new ArrayDeque<>();
            Deque<StringBuilder> texts = new ArrayDeque<>();
            objects.push(root);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    JSONObject element = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    objects.push(element);
                    texts.push(new StringBuilder());
                } else if (event == XmlPullParser.TEXT) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    JSONObject element = objects.pop();
                    String text = texts.pop().toString().trim();
                    Object value;
                    if (element.length() == 0) {
                        value = text;
                    } else {
                        if (!text.isEmpty()) {
                            element.put(CONTENT, text);
                        }
                        value = element;
                    }
                    add(objects.peek(), parser.getName(), value);
                }
            }
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the value under name, turning a repeated name into an array.
     */
    private static void add(JSONObject parent, String name, Object value) throws Exception {
        Object existing = parent.opt(name);
        if (existing == null) {
            parent.put(name, value);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else {
            parent.put(name, new JSONArray().put(existing).put(value));
        }
    }

    public static class Builder {

        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(xml);
        }
    }
}
