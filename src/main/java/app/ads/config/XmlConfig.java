/*
 * Parses a flat XML document into a map of element names to text, then serves lookups with a
 * caller-supplied default. parse2 returns null for empty input or when loadXml reports failure, so
 * any non-null result has been parsed successfully. Only direct children of the root element are
 * read; each contributes its name and its first child's node value, so for nested elements or
 * mixed content only that first node counts.
 */
package app.ads.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {

    /**
     * Filled by loadXml; when an element name repeats, the value from the last occurrence wins.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlConfig parse2(String xmlText) {

        if (TextUtils.isEmpty(xmlText))
            return null;

        XmlConfig configXml = new XmlConfig();
        if (configXml.loadXml(xmlText)) {
            return configXml;
        }

        return null;
    }

    public String getValue(String key, String defaultValue) {
        // containsKey is checked instead of testing for null, so a stored null (a first child with
        // no node value, such as a nested element) is returned rather than the default.
        if (values.containsKey(key)) {
            return values.get(key);
        }

        return defaultValue;
    }

    public final boolean loadXml(String xml) {

        DocumentBuilderFactory dbFactory =
                DocumentBuilderFactory.newInstance();
        try {
            // Reject DTDs (and with them external entities) where the parser supports it
            try {
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }

            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // getBytes uses the platform default charset, so the text is re-encoded before the
            // parser reads it.
            Document doc = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element rootElement = doc.getDocumentElement();
            if (rootElement != null) {
                // Store each child element's name and first child's value
                NodeList list = rootElement.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    // Text, comment and whitespace nodes between elements are skipped; only
                    // element nodes are stored.
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element2 = (Element) node;

                        if (element2.getFirstChild() != null) {
                            values.put(element2.getNodeName(), element2.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            // A root with no usable children still counts as success and leaves values unchanged.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Any parser configuration, parse or read failure is printed and reported as a false
            // return.
            e.printStackTrace();
        }

        return false;
    }

}
