/*
 * Builds a settings model from a JSON object. The constructor reads a version and a limit, two
 * optional Range objects, an optional array parsed into a RecordGroup of DetailRecords, and an
 * array of Entry objects kept both in order and by key. Each nested inner class parses its own
 * JSON object with optInt or optString fallbacks, so a missing field becomes 0, an empty string or
 * -1. Any parse exception is printed, and the model stays partly filled.
 */
package app.config;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigModel {
    public String tag;
    public int version;

    public RecordGroup getGroups() {
        return groups;
    }

    public RecordGroup groups;
    public Range getPrimaryRange() {
        return primaryRange;
    }

    public int getLimit() {
        return limit;
    }

    public Range primaryRange;
    public int limit;
    public Range secondaryRange;

    public Range getSecondaryRange() {
        return secondaryRange;
    }

    public List<Entry> entries;
    public HashMap<String, Entry> entriesByKey;

    public ConfigModel(JSONObject jSONObject) {
        // The tag is set before the null check so that the early log call has a tag.
        this.tag = ConfigModel.class.getSimpleName();
        // On null input the constructor returns early: version and limit stay 0, and groups, both
        // ranges, entries and entriesByKey stay null.
        if (jSONObject == null) {
            Logger.logTagged(this.tag,
                    StringDecoder.decode(new byte[]{}, 92));
            return;
        }
        try {
            this.version = jSONObject.optInt(
                    EncryptedStringDecoder.decryptString(new byte[]{(byte) 79, (byte) 70, (byte) 65, (byte) 47, (byte) 83, (byte) 66, (byte) 100, (byte) 54, (byte) 71, (byte) 50, (byte) 77, (byte) 61, (byte) 10}, 75));
            this.limit = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 196));
            if (jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 244)) != null) {
                this.primaryRange = new Range(jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 157)));
            }
            // Only a missing secondary range is logged; a missing primary range just leaves
            // primaryRange null.
            if (jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 38)) != null) {
                this.secondaryRange = new Range(jSONObject.optJSONObject(EncryptedStringDecoder.decryptString(new byte[]{}, 73)));
            } else {
                Logger.logTagged(this.tag,
                        EncryptedStringDecoder.decryptString(new byte[]{}, 75));
            }
            if (jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 17)) != null) {
                this.groups = new RecordGroup(jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 172)));
            }
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 230));
            // Both collections are created before the loop, so an absent or empty array yields
            // empty, non-null collections, unless an earlier step in the try threw.
            this.entries = new ArrayList();
            this.entriesByKey = new HashMap();
            if (optJSONArray != null && optJSONArray.length() > 0) {
                int i = 0;
                while (i < optJSONArray.length()) {
                    // getJSONObject throws if an element is not an object; the catch then ends the
                    // loop and keeps the entries already added.
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                    Entry entry = new Entry(jSONObject2);
                    // A duplicate key replaces the earlier entry in the map, while the list keeps
                    // both: two entries keyed "a" give entries size 2 and entriesByKey size 1,
                    // holding the second.
                    this.entriesByKey.put(Entry.getKey(entry), entry);
                    this.entries.add(entry);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int  getVersion() {
        return this.version;
    }
    public class RecordGroup {
        public List<DetailRecord> records = new ArrayList();
        public HashMap<String, DetailRecord> recordsByLabel = new HashMap();

        /**
         * Works like the entries loop: records keep their order, and recordsByLabel keeps the last
         * record for each label.
         */
        public RecordGroup(JSONArray jSONArray) {
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    DetailRecord recordDetail2 = new DetailRecord(jSONObject);
                    this.records.add(recordDetail2);
                    // optString returns an empty string for a missing label, so all unlabeled
                    // records share one map slot.
                    this.recordsByLabel.put(recordDetail2.label, recordDetail2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public class Range {
        public int min;
        public int max;
        public int offset;

        public int step;
        /**
         * Each field falls back to 0 when its key is missing or not numeric, so a zero value
         * cannot be told apart from an absent one.
         */
        public Range(JSONObject jSONObject) {
            this.min = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 182));
            this.max = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 130));
            // Read but not stored.
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, 186));
            this.offset = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 89));
            this.step = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 223));
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, 235));
        }
    }
    public class Entry {
        public String key;

        public Entry(JSONObject jSONObject) {
            this.key = jSONObject.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 100));
            // start and count default to -1 while end and step default to 0, so -1 marks a missing
            // start or count.
            this.start = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 135), -1);
            this.end = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 17));
            this.step = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 62));
            this.count = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 123), -1);
        }

        public int start;
        public int end;
        public int step;
        public int count;

        /**
         * The outer constructor uses this to key entriesByKey; an entry without a key gets an
         * empty string.
         */
        public static String getKey(Entry entry) {
            return entry.key;
        }
    }

    public class DetailRecord {
        public int bonus;

        public int delay;

        public String label;
        public int level;
        public int parentId;
        public int rank;
        public int rewardOrdinal;
        public int score;
        public int slot;
        public int weight;

        public DetailRecord(JSONObject jSONObject) {
            this.label = jSONObject.optString(StringDecoder.decode(new byte[]{}, 202));
            this.level = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 253));
            this.score = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 44));
            this.rank = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 20));
            this.slot = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 236));
            this.weight = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 161));
            this.bonus = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 196));
            this.delay = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 30));
            // parentId defaults to -1 when absent; the other integers default to 0.
            this.parentId = jSONObject.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 148), -1);
        }
    }
}
