/*
 * Builds an in-memory ad configuration from JSON text that comes either from a bundled asset or
 * from a text element inside an XML file in the app's private files directory. load tries the
 * asset first and falls back to the XML copy. parse hands the text to parseJson, which fills the
 * category, source and rule lists through each nested class's own parse method. getSlot then looks
 * up one slot by category name and slot name, ignoring case. The extraInfo string is static, so
 * every instance shares it.
 */
package app.ads.config;

import app.assets.loader.JsonUtils;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
    /**
     * Static and shared by all instances; any parse whose JSON carries the matching non-empty
     * field overwrites it, and getExtraInfo returns whatever was written last.
     */
    public static String extraInfo = "";
    public final CategoryList categories = new CategoryList();
    public final SourceList sources = new SourceList();

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 28);
    }

    /**
     * Returns null for null or empty input and whenever parseJson reports false. A returned config
     * therefore had its categories, sources and rules arrays all present and non-empty. rawJson is
     * set only on that success path.
     */
    public static RemoteConfig parse(String json){
        if(TextUtils.isEmpty(json)) return null;
        RemoteConfig config = new RemoteConfig();
        if(config.parseJson(json)){
            config.rawJson = json;
            return config;
        }
        return null;
    }
    public String rawJson;

    public String getRawJson() {
        return rawJson;
    }

    public final RuleList rules = new RuleList();
    /**
     * Stays false unless the JSON has the flag key with the integer value 1; any other number
     * leaves the config disabled.
     */
    public boolean enabled = false;
    public String getExtraInfo(){ return extraInfo; }
    /**
     * Checks the root asset listing for the name before opening, so a missing asset gives null
     * instead of an exception. An IOException is printed and also gives null.
     */
    public static String readAssetConfig(@NonNull Context context){
        String assetsFileName = EncryptedStringDecoder.decryptString(new byte[]{}, 226);
        boolean assetsExists = false;
        try {
            String[] files = context.getAssets().list("");
            if(files!=null){
                for(String f:files){
                    if(f.equals(assetsFileName)){
                        assetsExists = true;
                        break;
                    }
                }
            }
            if(assetsExists){
                InputStream in_s = context.getAssets().open(assetsFileName);
                // The buffer is sized from available() and filled by one read call, then decoded
                // as UTF-8.
                byte[] buffer = new byte[in_s.available()];
                in_s.read(buffer);
                in_s.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
    public static String readXmlConfig(@NonNull Context context){
        // The file sits directly in the app's private files directory under a fixed name.
        String configPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 245);
        File configFile = new File(configPath);
        DocumentBuilderFactory d = DocumentBuilderFactory.newInstance();
        // Reject DTDs where the parser supports it, so no external entities get resolved
        try {
            d.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {}
        // Every failure here, whether a missing file, a parse error or a cast problem, is
        // swallowed and yields null.
        try {
            InputStream inp = new FileInputStream(configFile);
            Document doc = d.newDocumentBuilder().parse(inp);
            Element root = doc.getDocumentElement();
            // Takes only the first element with this tag anywhere under the root; item(0) returns
            // null when there is none, which the check below handles.
            Element r = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 43)).item(0);
            if(r!=null){
                return r.getTextContent();
            }
        } catch (Exception ignored) {}
        return null;
    }
    /**
     * The asset config wins only when it parsed and is enabled. Otherwise a parsed XML config is
     * returned whatever its enabled flag. If the XML also fails, the asset result is returned as
     * it is. Example: the asset parses with the flag 0 and the XML file is absent, so the disabled
     * asset config is returned; if both fail, the result is null.
     */
    public static RemoteConfig load(@NonNull Context context){
        RemoteConfig config = parse(readAssetConfig(context));
        if(config != null && config.enabled){
            return config;
        } else {
            RemoteConfig confXml = parse(readXmlConfig(context));
            if(confXml!=null) return confXml;
        }

        return config;
    }

    /**
     * Sections are read only when their key exists. A JSONException stops the remaining steps, but
     * lists already filled and flags already set stay. The lists and enabled may therefore be
     * changed even when this returns false.
     */
    public final boolean parseJson(String json){
        boolean cont_categ = false;
        boolean cont_src = false;
        boolean cont_rules = false;
        try{
            JSONObject jobj = new JSONObject(json);
            if(jobj.has(StringDecoder.decode(new byte[]{}, 113))){
                cont_categ = parseCategories(jobj.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 161)));
            }
            if(jobj.has(StringDecoder.decode(new byte[]{}, 30))){
                cont_src = parseSources(jobj.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 176)));
            }
            if(jobj.has(StringDecoder.decode(new byte[]{}, 204))){
                cont_rules = parseRules(jobj.getJSONArray(StringDecoder.decode(new byte[]{}, 174)));
            }
            if(jobj.has(EncryptedStringDecoder.decryptString(new byte[]{}, 25))){
                enabled = jobj.getInt(StringDecoder.decode(new byte[]{}, 247)) == 1;
            }
            if(jobj.has(EncryptedStringDecoder.decryptString(new byte[]{}, 162))){
                jobj.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 88));
            }
            if(jobj.has(StringDecoder.decode(new byte[]{}, 93))){
                jobj.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 171));
            }
            if(jobj.has(StringDecoder.decode(new byte[]{}, 89))){
                jobj.getString(StringDecoder.decode(new byte[]{}, 197));
            }
            if(jobj.has(StringDecoder.decode(new byte[]{}, 120))){
                String fullInfo = jobj.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 33));
                // extraInfo is replaced only when the field holds non-empty text. That text is
                // parsed as a nested JSON object, and optString gives an empty string when the
                // inner key is absent. A malformed inner object lands in the catch below and
                // leaves extraInfo unchanged.
                if(!TextUtils.isEmpty(fullInfo)) extraInfo = new JSONObject(fullInfo).optString(EncryptedStringDecoder.decryptString(new byte[]{}, 250));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: one category, an empty sources array and two rules make cont_src false. The
        // result is then false, so parse returns null.
        return cont_categ && cont_src && cont_rules;
    }

    /**
     * Clears first, so repeated parses don't accumulate. Items that throw or whose parse returns
     * false are skipped. The result depends only on the array length: a one-element array whose
     * item is rejected still returns true.
     */
    public final boolean parseCategories(JSONArray data){
        categories.clear();
        for(int i=0;i<data.length();i++){
            try {
                Category cat = new Category();
                if(cat.parse(data.getJSONObject(i))) categories.add(cat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.length() > 0;
    }

    /**
     * Follows the same clear, skip and length-based pattern as parseCategories.
     */
    public final boolean parseRules(JSONArray data){
        rules.clear();
        for(int i=0;i<data.length();i++){
            try {
                Rule rule = new Rule();
                if(rule.parse(data.getJSONObject(i))) rules.add(rule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.length()>0;
    }

    /**
     * Follows the same pattern as parseCategories, but Source.parse always returns true, so only a
     * JSONException drops an item.
     */
    public final boolean parseSources(JSONArray data){
        sources.clear();
        for(int i=0;i<data.length();i++){
            try {
                Source src = new Source();
                if(src.parse(data.getJSONObject(i))) sources.add(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.length() >0 ;
    }

    public CategoryList getCategories(){
        return categories;
    }

    /**
     * Compares the category names in lower case on both sides. The first matching category decides
     * the result: if it lacks the slot, null comes back without looking at later categories. An
     * empty list or an empty name also gives null.
     */
    public Slot getSlot(String categoryName, String slotName){
        if(categories.size()>0 && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(slotName)){
            for(int i=0;i<categories.size();i++){
                if(categories.get(i)!=null && Category.getName(categories.get(i)).toLowerCase().equals(categoryName.toLowerCase())){
                    return categories.get(i).findSlot(slotName);
                }
            }
        }
        return null;
    }

    /**
     * Always reports success, so every object in the rules array is kept. If the keyword array is
     * missing, the exception is caught and the rule stays with empty lists. Indexes are read only
     * when their key is present, and a failure partway through keeps the items already added.
     */
    public static class Rule{
        public final ArrayList<Integer> indexes = new ArrayList<>();
        public final ArrayList<String> keywords = new ArrayList<>();
        public boolean parse(JSONObject data){
            JsonUtils.getStringOrDefault(data, StringDecoder.decode(new byte[]{}, 118), "");
            try {
                JSONArray list = data.getJSONArray(StringDecoder.decode(new byte[]{113, 24, 124, 15}, 2));
                for(int i=0;i<list.length();i++){
                    keywords.add(list.getString(i));
                }
                if(data.has(EncryptedStringDecoder.decryptString(new byte[]{}, 219))){
                    JSONArray ind = data.getJSONArray(StringDecoder.decode(new byte[]{}, 27));
                    for(int j=0;j<ind.length();j++){
                        indexes.add(ind.getInt(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule>{}

    public static class CategoryList extends ArrayList<Category>{}
    /**
     * name is assigned before the slots are parsed, so each slot receives the category name as its
     * source. parse returns true whenever the slot key exists, even if reading that array then
     * throws and no slots are added.
     */
    public static class Category{
        public String name;

        public static String getName(Category category) {
            return category.name;
        }
        public final ArrayList<Slot> slots = new ArrayList<>();
        public boolean parse(JSONObject data){
            name = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 165), "");
            JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 51), "");
            JsonUtils.getStringOrDefault(data, StringDecoder.decode(new byte[]{}, 30), "");
            if(data.has(StringDecoder.decode(new byte[]{}, 183))){
                try {
                    JSONArray slotsData = data.getJSONArray(StringDecoder.decode(new byte[]{}, 135));
                    parseSlots(slotsData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public void parseSlots(JSONArray data) {
            for(int i=0; i < data.length(); i ++){
                try {
                    Slot s = new Slot();
                    Slot.setSource(s, name);
                    if(s.parse(data.getJSONObject(i))) slots.add(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Matches titles case-insensitively and returns the first hit. It returns null when there
         * are no slots or none matches.
         */
        public Slot findSlot(String name){
            if(slots.size()>0){
                for(int i=0;i<slots.size();i++){
                    Slot s = slots.get(i);
                    if(Slot.getTitle(s).equalsIgnoreCase(name)) return s;
                }
            }
            return null;
        }

        public ArrayList<Slot> getSlots() {
            return slots;
        }
    }

    /**
     * parse always returns true. Absent fields take the defaults passed to JsonUtils: an empty
     * string for text and -1 for order.
     */
    public static class Slot{
        public String source;

        public static String setSource(Slot slot, String source) {
            slot.source = source;
            return source;
        }

        public static String getTitle(Slot slot) {
            return slot.title;
        }

        public String title;
        public String description;
        public String label;

        public String getSource() {
            return source;
        }

        public String getDescription() {
            return description;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        public String url;
        public int order;

        public String getTitle() {
            return title;
        }

        public boolean parse(JSONObject data){
            title = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 93), "");
            description = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 19), "");
            JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 119), "");
            url = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 240), "");
            JsonUtils.getIntOrDefault(data, StringDecoder.decode(new byte[]{}, 37), -1);
            order = JsonUtils.getIntOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 108), -1);
            label = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 67), "");
            return true;
        }

        public int getOrder(){
            return order;
        }
    }

    /**
     * Unlike the other list types, this is an inner class, so each instance belongs to an
     * enclosing RemoteConfig.
     */
    public class SourceList extends ArrayList<Source>{}

    /**
     * params gathers title, url, type, priority (as text), the joined tags and every extra entry
     * into one string map. extras stays null unless the JSON has the extras key.
     */
    public static class Source{
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;
        public String title;
        public String url;

        public String type;
        public int priority;

        public boolean parse(JSONObject data){
            title = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 244), "");
            url = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 94), "");
            type = JsonUtils.getStringOrDefault(data, StringDecoder.decode(new byte[]{}, 189), "");
            // A source without a priority field gets 100.
            priority = JsonUtils.getIntOrDefault(data, StringDecoder.decode(new byte[]{}, 153), 100);
            String _tags = JsonUtils.getStringOrDefault(data, EncryptedStringDecoder.decryptString(new byte[]{}, 252), "");
            if(!TextUtils.isEmpty(_tags)){
                // String.split treats its argument as a regular expression.
                tags = _tags.split(StringDecoder.decode(new byte[]{}, 115));
            }
            params.put(StringDecoder.decode(new byte[]{}, 8), title);
            params.put(StringDecoder.decode(new byte[]{}, 196), url);
            params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 27), type);
            params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 243), priority+"");
            if(tags!=null){
                StringBuilder strTags = new StringBuilder();
                for(String s:tags) strTags.append(s).append(StringDecoder.decode(new byte[]{}, 171));
                // Drops the final character of the joined string before storing it.
                strTags = new StringBuilder(strTags.substring(0, strTags.length() - 1));
                params.put(StringDecoder.decode(new byte[]{}, 26), strTags.toString());
            }
            if(data.has(EncryptedStringDecoder.decryptString(new byte[]{}, 254))){
                try {
                    // The map is created before the nested object is read, so a failure afterwards
                    // leaves extras as an empty map rather than null.
                    extras = new HashMap<>();
                    JSONObject sparams = data.getJSONObject(StringDecoder.decode(new byte[]{}, 14));
                    JSONArray names = sparams.names();
                    if(names!=null){
                        for(int j=0;j<names.length();j++){
                            // Each entry goes into both maps. A key equal to one of the base
                            // parameter names therefore overwrites that value in params.
                            extras.put(names.getString(j), sparams.getString(names.getString(j)));
                            params.put(names.getString(j), sparams.getString(names.getString(j)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
