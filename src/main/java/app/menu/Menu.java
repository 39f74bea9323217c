/*
 * Builds an in-memory menu from a JSON object. The Menu constructor reads the version and size
 * numbers, optional header and footer Range objects, an optional SectionList, and an items array.
 * It stores the items both as an ordered list and as a map keyed by name. Every JSON key comes
 * from a StringDecoder or EncryptedStringDecoder call. The nested types are inner classes, so each
 * one is created inside a Menu instance. Parse errors are printed and swallowed, so a Menu can
 * come out partly filled.
 */
package app.menu;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu {
    public String tag;
    public class Range {
        public int min;
        public int max;
        public int step;
        public int padding;
        public int offset;
        public int gap;
        public int limit;

        /**
         * Fields read with optInt and no default fall back to 0 when the key is missing or not
         * numeric; that covers min, gap and limit. Max, step, padding and offset fall back to -1,
         * so -1 marks a missing value only for those four.
         */
        public Range(JSONObject jSONObject) {
            this.min = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 157));
            this.max = jSONObject.optInt(StringDecoder.decode(new byte[0], 116), -1);
            this.step = jSONObject.optInt(StringDecoder.decode(new byte[0], 159), -1);
            this.padding = jSONObject.optInt(StringDecoder.decode(new byte[0], 139), -1);
            this.offset = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 38), -1);
            this.gap = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 51));
            this.limit = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 202));
        }
    }
    public class Section {
        public MenuItem2 item;
        public String title;

        /**
         * The title defaults to an empty string when absent, and the same JSON object also feeds a
         * MenuItem2, so one section entry holds both its title and item fields.
         */
        public Section(JSONObject jSONObject) {
            this.title = jSONObject.optString(StringDecoder.decode(new byte[0], 60));
            this.item = new MenuItem2(jSONObject);
        }
    }
    public class SectionList {
        public HashMap<String, Section> byTitle = new HashMap<>();
        public List<Section> sectionList = new ArrayList();

        /**
         * Sections keep array order in sectionList, but byTitle keeps only the last one for a
         * repeated title: two entries with the same title stay in the list but leave one in the
         * map. A non-object element makes getJSONObject throw, which ends the loop with the
         * earlier sections kept.
         */
        public SectionList(JSONArray jSONArray) {
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    Section section = new Section(jSONObject);
                    this.sectionList.add(section);
                    this.byTitle.put(section.title, section);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public class MenuItem2 {
        public int depth;
        public int end;
        public int extra;
        public int flags;
        public int id;
        public int maxLevel;
        public int minLevel;
        public String name;
        public int parentId;
        public int position;
        public int rank;
        public int start;
        public int weight;

        /**
         * Name defaults to an empty string, and id, flags and extra default to 0. Every other int
         * defaults to -1 when its key is missing.
         */
        public MenuItem2(JSONObject jSONObject) {
            this.name = jSONObject.optString(EncryptedStringDecoder.decryptString(new byte[0], 1));
            this.id = jSONObject.optInt(StringDecoder.decode(new byte[0], 20));
            this.position = jSONObject.optInt(StringDecoder.decode(new byte[0], 253), -1);
            this.start = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 13), -1);
            this.end = jSONObject.optInt(StringDecoder.decode(new byte[0], 12), -1);
            this.minLevel = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 84), -1);
            this.maxLevel = jSONObject.optInt(StringDecoder.decode(new byte[0], 69), -1);
            this.parentId = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 14), -1);
            this.depth = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 95), -1);
            this.weight = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 34), -1);
            this.rank = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 2), -1);
            this.flags = jSONObject.optInt(StringDecoder.decode(new byte[0], 10));
            this.extra = jSONObject.optInt(StringDecoder.decode(new byte[0], 218));
        }

        /**
         * Menu uses this to get the key for itemsByName.
         */
        public static String getName(MenuItem2 menuItem2) {
            return menuItem2.name;
        }
    }

    public Range footer;
    public Range header;
    public List<MenuItem2> items;
    public HashMap<String, MenuItem2> itemsByName;
    public SectionList sections;
    public int size;
    public int version;

    public Menu(JSONObject jSONObject) {
        // Assigned before the null check so the log call below has a tag.
        this.tag = Menu.class.getSimpleName();
        // With null input the other fields keep their Java defaults: items, itemsByName, sections,
        // header and footer stay null, and version and size stay 0.
        if (jSONObject == null) {
            Logger.logTagged(this.tag, StringDecoder.decode(new byte[0], 170));
            return;
        }
        try {
            this.version = jSONObject.optInt(StringDecoder.decode(new byte[] { -27, -119, -32, -125, -24, -73, -38, -69, -61 }, 134));
            this.size = jSONObject.optInt(StringDecoder.decode(new byte[0], 252));
            // These two reads discard their results and change no field.
            jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[0], 231));
            jSONObject.optInt(StringDecoder.decode(new byte[0], 6));
            // The header is built only when this presence check finds a nested object, and the
            // footer below works the same way. Callers of getHeader and getFooter must expect
            // null.
            if (jSONObject.optJSONObject(EncryptedStringDecoder.decryptString(new byte[0], 246)) != null) {
                this.header = new Range(jSONObject.optJSONObject(StringDecoder.decode(new byte[0], 133)));
            }
            if (jSONObject.optJSONObject(EncryptedStringDecoder.decryptString(new byte[0], 162)) != null) {
                this.footer = new Range(jSONObject.optJSONObject(EncryptedStringDecoder.decryptString(new byte[0], 124)));
            }
            // Sections stay null when the presence check finds no array.
            if (jSONObject.optJSONArray(StringDecoder.decode(new byte[0], 214)) != null) {
                this.sections = new SectionList(jSONObject.optJSONArray(StringDecoder.decode(new byte[0], 113)));
            }
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(new byte[0], 21));
            // Both collections are created even when the items array is missing or empty. An
            // exception thrown earlier in the try, such as while building a Range, skips this and
            // leaves them null.
            this.items = new ArrayList<>();
            this.itemsByName = new HashMap<>();
            // Items go into the list in array order, while the map keeps the last item for each
            // repeated name. Three items with two sharing a name give a list of 3 and a map of 2.
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                    MenuItem2 menuItem2 = new MenuItem2(jSONObject2);
                    this.itemsByName.put(MenuItem2.getName(menuItem2), menuItem2);
                    this.items.add(menuItem2);
                }
            }
        } catch (Exception e) {
            // The failure is only printed: fields set before it keep their values and construction
            // still completes.
            e.printStackTrace();
        }
    }

    /**
     * The getters return fields directly; items and itemsByName have no getter and are read
     * through their public fields.
     */
    public Range getFooter() {
        return this.footer;
    }

    public int getSize() {
        return this.size;
    }

    public SectionList getSections() {
        return this.sections;
    }

    public int getVersion() {
        return this.version;
    }

    public Range getHeader() {
        return this.header;
    }
}
