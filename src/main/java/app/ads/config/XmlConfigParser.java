/*
 * Parses an XML string with a pull parser and stores the results in three public fields: a map of
 * element text from one section, a list of items split from one element's text, and a list of
 * attribute values taken from another element. The tag, attribute and delimiter names it matches
 * all come from decoder calls. A call with the same string as the last one returns at once. A
 * different string resets values, but this method never clears items or names, so these keep
 * growing across calls. Parse errors are printed, and whatever was read before the error stays in
 * the fields.
 */
package app.ads.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

/**
 * Parses an XML configuration string into values, items and names.
 */
public class XmlConfigParser {
    /**
     * Stays null until the section start tag is seen, and is replaced by a fresh map each time
     * that tag appears.
     */
    public HashMap<String, String> values;
    public final ArrayList<String> items = new ArrayList<>();
    /**
     * Last input handled; it is set even when parsing stopped on an exception.
     */
    public String source;
    public final ArrayList<String> names = new ArrayList<>();

    public void parse(String input) {
        if (source != null && source.equals(input)) {
            return;
        } else {
            values = null;
        }
        XmlPullParser pullParser = Xml.newPullParser();
        // getBytes uses the platform default charset, while setInput below is told the encoding
        // name returned by the decoder.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input.getBytes());
        try {
            pullParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 171));
            int current;
            boolean nativeMode = false;
            ArrayList<ConfigHolder> bannerArray = null;
            ConfigHolder bannerConfig = null;
            for (current = pullParser.getEventType(); current != XmlPullParser.END_DOCUMENT; current = pullParser.next()) {
                if (current == XmlPullParser.START_TAG) {
                    String startTag = pullParser.getName();
                    if (StringDecoder.decode(new byte[]{}, 88).equals(startTag)) {
                        // Each of these five start tags begins a new list, which drops any list
                        // begun earlier in the same parse.
                        bannerArray = new ArrayList<>();
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 206).equals(startTag)) {
                        bannerArray = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 124).equals(startTag)) {
                        bannerArray = new ArrayList<>();
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 142).equals(startTag)) {
                        bannerArray = new ArrayList<>();
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 168).equals(startTag)) {
                        bannerArray = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 113).equals(startTag)) {
                        // Copies every attribute of the element into a map; only the most recent
                        // holder is kept, and it is added to the list at the matching end tag.
                        HashMap<String, String> attributes = new HashMap<>();
                        int attributeCount = pullParser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            attributes.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                        }
                        bannerConfig = new ConfigHolder(attributes);
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 249).equals(startTag)) {
                        values = new HashMap<>();
                        nativeMode = true;
                    } else if (nativeMode) {
                        // nextText needs a text-only element; a nested element throws and ends the
                        // whole parse.
                        String nativeText = pullParser.nextText();
                        values.put(startTag, nativeText);
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 45).equals(startTag)) {
                        String text = pullParser.nextText();
                        // Empty text is skipped. Text made only of delimiters splits to an empty
                        // array, so the length check also guards that case.
                        if (text.length() > 0) {
                            String[] result = text.split(EncryptedStringDecoder.decryptString(new byte[]{}, 118));
                            if (result.length > 0) {
                                Collections.addAll(items, result);
                            }
                        }
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 179).equals(startTag)) {
                        // The null namespace matches the attribute by local name; an element
                        // without it adds nothing.
                        String rsp = pullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 125));
                        if (rsp != null) {
                            names.add(rsp);
                        }
                    }
                } else if (current == XmlPullParser.END_TAG) {
                    String endTag = pullParser.getName();
                    if (EncryptedStringDecoder.decryptString(new byte[]{}, 17).equals(endTag)) {
                        if (bannerArray != null) {
                            // The holder is added only if a list was begun, and it may be null
                            // when no attribute element came first.
                            bannerArray.add(bannerConfig);
                        }
                    } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 79).equals(endTag)) {
                        nativeMode = false;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        source = input;
    }
}
