package app.ui.dialog;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.AssetLoader;

/**
 * The fee info: an asset XML whose root holds one element per fee item, named by its "name"
 * attribute and ranked by its "level" attribute.
 */
public class ConfigXmlReader {
    private String xmlContent = "";
    private final List<Element> items = new ArrayList<>();

    public void parse(Context context, String fileName) {
        items.clear();
        xmlContent = AssetLoader.readAssetText(context, fileName);
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xmlContent.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    items.add((Element) nodes.item(i));
                }
            }
        } catch (Exception e) {
            // no fee info (missing or unreadable asset): no items
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public String getXmlContent() {
        return xmlContent;
    }

    // The items of that name, or null when there is none.
    public Object findAllByName(String name) {
        List<Element> found = new ArrayList<>();
        for (Element item : items) {
            if (name.equals(item.getAttribute("name"))) {
                found.add(item);
            }
        }
        return found.isEmpty() ? null : found;
    }

    public Object findByNameAndLevel(String name, int level) {
        for (Element item : items) {
            if (name.equals(item.getAttribute("name")) && String.valueOf(level).equals(item.getAttribute("level"))) {
                return item;
            }
        }
        return null;
    }
}
