/*
 * Turns one ad entry, given as a JSON object, into typed fields: the superclass reads its part
 * first, then the constructor looks up each value by key through JsonParserUtil, some with an
 * explicit fallback. Permissions come from a nested array, and entries that fail to parse are
 * dropped one by one. The object is filled once in the constructor and then only read through
 * getters, two of which turn int flags into booleans.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo2 extends AdInfo {

    private String appName;
    private String content;
    private long expireTime;
    private int status;
    private String landingPage;
    private String downloadUrl;
    private int flags;
    private float ratio;
    private String iconUrl;
    private int level;
    private String placementId;
    /**
     * The -1 initializer matches the fallback the constructor passes for this key, so -1 also
     * stands for "no ad type given" after parsing.
     */
    private int adType = -1;
    private String packageName;
    private int priority;
    private String category;
    private String summary;
    private String vendor;
    private int enabledFlag;
    private String coverUrl;
    private List<Permission> permissions;
    private int forced;
    private String subtitle;

    /**
     * The pos argument affects only the fallback bitmask used for flags; every other field is read
     * the same way whatever its value.
     */
    public AdInfo2(JSONObject jsonObject, int pos) {
        super(jsonObject);
        appName = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 209), jsonObject);
        expireTime = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 241), jsonObject);
        status = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 23), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 171), jsonObject);
        landingPage = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 30), jsonObject);

        // read but not kept
        JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 45), jsonObject);

        downloadUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 73), jsonObject);
        // Builds the fallback bitmask for flags: pos 2 sets bits 1 through 64, giving 127, while
        // any other pos also adds 128 and 256, giving 511.
        int flag = pos == 2 ? 1 | 2 | 4 | 8 | 16 | 32 | 64 : 1 | 2 | 4 | 8 | 16 | 32 | 64 | 128 | 256;
        // The bitmask from the line above is passed as the third argument, in the same place the
        // other calls put their field's default.
        flags = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 241), jsonObject, flag);
        ratio = JsonParserUtil.getFloat(EncryptedStringDecoder.decode(new byte[]{}, 232), jsonObject, 0.0F);
        iconUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 166), jsonObject);
        level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 4), jsonObject);
        placementId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 120), jsonObject);
        adType = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 191), jsonObject, -1);
        priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 9), jsonObject, 0);
        enabledFlag = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 235), jsonObject, 0);

        summary = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 154), jsonObject);
        category = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 89), jsonObject);
        vendor = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 197), jsonObject);
        coverUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 210), jsonObject);
        subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 91), jsonObject);

        content = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 75), jsonObject);

        // The list is created before the lookup, so getPermissions never returns null; it is empty
        // when the array key is missing or every entry fails.
        permissions = new ArrayList<>();
        JSONArray perArray = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decode(new byte[]{}, 108), jsonObject);
        if (perArray != null) {
            for (int i = 0; i < perArray.length(); i++) {
                try {
                    // Each entry is parsed inside its own try, so a bad element or a Permission
                    // constructor that throws drops only that entry and the loop goes on with the
                    // next index.
                    Permission permission = new Permission(perArray.getJSONObject(i));
                    permissions.add(permission);
                } catch (Exception e) {
                    // malformed entries are skipped
                }
            }
        }
        // Read with a fallback of 0, so isForced reports false when the key is absent.
        forced = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 110), jsonObject, 0);
    }

    public String getSubtitle() {
        return subtitle;
    }

    // the app's version code (read as its level)
    public int getVersionCode() {
        return level;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVendor() {
        return vendor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getAdType() {
        return adType;
    }

    public int getFlags() {
        return flags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the list held by this object itself, so a caller that adds to or removes from it
     * changes this ad's permissions.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getCategory() {
        return category;
    }

    public String getSummary() {
        return summary;
    }

    public float getRatio() {
        return ratio;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        // Joins decoded labels with field values; status appears only here since it has no getter,
        // and content, vendor, cover, subtitle, permissions and the two flags are left out. The
        // tail comes from the superclass's getDescription.
        return StringDecoder.decode(new byte[]{}, 44) + appName + '\'' +
                StringDecoder.decode(new byte[]{}, 65) + expireTime +
                StringDecoder.decode(new byte[]{}, 191) + status +
                EncryptedStringDecoder.decode(new byte[]{}, 248) + landingPage + '\'' +
                StringDecoder.decode(new byte[]{}, 204) + downloadUrl + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 254) + flags +
                StringDecoder.decode(new byte[]{}, 111) + ratio +
                StringDecoder.decode(new byte[]{}, 169) + iconUrl +
                EncryptedStringDecoder.decode(new byte[]{}, 90) + level +
                EncryptedStringDecoder.decode(new byte[]{}, 227) + placementId +
                EncryptedStringDecoder.decode(new byte[]{}, 0) + priority +
                StringDecoder.decode(new byte[]{}, 114) + getDescription() + '}';
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        // Any nonzero value counts as enabled, so 2 or -1 give true; only 0, also the fallback,
        // gives false.
        return enabledFlag != 0;
    }

    public boolean isForced() {
        // Only exactly 1 counts as forced; a value such as 2 gives false, unlike isEnabled.
        return forced == 1;
    }

}
