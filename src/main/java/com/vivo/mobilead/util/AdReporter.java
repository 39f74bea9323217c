/*
 * Builds ad-event reports and hands them to ReportManager. Each report path first checks one index
 * of the report flags from AdConfigManager through AdJumpHelper.isBitSet and returns without
 * reporting if that check fails. It then fills a string map whose keys come from StringDecoder or
 * EncryptedStringDecoder calls, and turns that map and a decoded template into a ReportInfo
 * through ReportInfo.replaceParams. Every path sets a report id; all except reportEventWithTag and
 * reportExitFloatItems also set an ad token. Empty or null inputs pass through valueOrDefault, and
 * the two short string-based methods delegate to their tag variants with an empty tag.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.NamedValue;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.database.ReportInfo;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAdItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReporter {

    // Empty values are reported as -10000.
    private static String valueOrDefault(String value) {
        // TextUtils.isEmpty is true for both null and zero-length text. So null and "" both become
        // "-10000", while any other text, even a single space, is returned unchanged.
        return TextUtils.isEmpty(value) ? String.valueOf(-10000) : value;
    }

    /**
     * Reports one AdData event together with the extra-info flag, the DeviceInfo package name, the
     * cache source id, the caller's position and the error code. A null adData or a failed flag
     * check ends the call with nothing sent.
     */
    public static void reportAdEventA(AdData adData, String pos, String errorCode) {
        // The flag check comes before the null check, so when index 5 is off even a null adData
        // returns quietly. Index 5 is shared by the A, B, D, E, F and flagged variants, so one
        // flag switches all of them together.
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // AdInfoHelper.hasExtraInfo collapses to "1" or "0", which is never empty, so the later
        // valueOrDefault call leaves it unchanged.
        String extraInfo = String.valueOf(AdInfoHelper.hasExtraInfo(adData) ? 1 : 0);

        // Despite the variable name, this holds the package name that DeviceInfo returns for the
        // AdManager2 context. It is sent under its own key, separate from the ad's package name.
        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // With no cache config the id is "", which valueOrDefault turns into "-10000". A source id
        // of 7 gives "7".
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        // Only string values go into this map. Each key is resolved by a decoder call at run time,
        // so entries can be reordered freely, but two calls that return the same key would
        // overwrite each other.
        Map<String, String> params = new HashMap<>();
        // The first entry pairs two decoded constants and carries no AdData value. Each report
        // method puts its own constant pair in this first slot.
        params.put(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 183));
        String value = valueOrDefault(adData.getTitle());
        params.put(StringDecoder.decode(new byte[]{}, 173), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 182), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 183), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 172), value3);
        String value4 = valueOrDefault(adData.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 208), value4);
        String value5 = valueOrDefault(pos);
        params.put(StringDecoder.decode(new byte[]{}, 202), value5);
        String value6 = valueOrDefault(adSourceId);
        params.put(StringDecoder.decode(new byte[]{}, 69), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 10), value7);
        // The material type is put a second time under another decoded key, so the same value
        // appears in two fields of the report.
        String value8 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 119), value8);
        // replaceParams fills the decoded template from params, and the second decoded string goes
        // to the ReportInfo constructor alongside it. Changing a key here without changing the
        // template can leave a placeholder in the template unfilled.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 225), params), StringDecoder.decode(new byte[]{}, 232));
        // The ad title serves as the ad token and the ad id as the report id. Both are defaulted,
        // so a missing title or id is stored as "-10000".
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        // The report is only handed to ReportManager here; nothing is returned to the caller, so
        // there is no signal of success or failure.
        ReportManager.getInstance().report(info);
    }

    /**
     * Follows the same path as reportAdEventA but leaves out the extra-info value, so AdInfoHelper
     * is never consulted. It differs otherwise only in its decoded keys, template and constructor
     * argument.
     */
    public static void reportAdEventB(AdData adData, String pos, String errorCode) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }

        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // An absent cache config again yields "" and therefore "-10000" in the report.
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 71));
        String value = valueOrDefault(adData.getTitle());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 153), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 240), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 233), value2);
        String value3 = valueOrDefault(adData.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, 135), value3);
        String value4 = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 54), value4);
        String value5 = valueOrDefault(adSourceId);
        params.put(StringDecoder.decode(new byte[]{}, 24), value5);
        String value6 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 56), value6);
        String value7 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        // The material type is reported twice here as well, the second time under its own decoded
        // key.
        params.put(StringDecoder.decode(new byte[]{}, 0), value7);
        // Template and constructor argument are decoded separately for this method, so the B
        // report takes its own form.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 85), params), StringDecoder.decode(new byte[]{}, 56));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

    /**
     * Carries the same fields as reportAdEventA, including extra info, but is gated on index 4. It
     * can therefore be enabled or disabled independently of the other AdData-based methods.
     */
    public static void reportAdEventC(AdData adData, String pos, String errorCode) {
        // Index 4 is checked here instead of 5, and this is the only AdData method with that gate.
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 4)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // Collapses to "1" or "0" as in reportAdEventA.
        String extraInfo = String.valueOf(AdInfoHelper.hasExtraInfo(adData) ? 1 : 0);

        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 189), EncryptedStringDecoder.decode(new byte[]{}, 2));
        String value = valueOrDefault(adData.getTitle());
        params.put(StringDecoder.decode(new byte[]{}, 200), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 31), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 78), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(StringDecoder.decode(new byte[]{}, 128), value3);
        String value4 = valueOrDefault(adData.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, 217), value4);
        String value5 = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 212), value5);
        String value6 = valueOrDefault(adSourceId);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 227), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 93), value7);
        String value8 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 227), value8);
        // Here the template comes from StringDecoder and the constructor argument from
        // EncryptedStringDecoder, the reverse pairing of reportAdEventA.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(StringDecoder.decode(new byte[]{}, 38), params), EncryptedStringDecoder.decode(new byte[]{}, 55));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

    /**
     * Carries the same fields and index-5 gate as reportAdEventA, but sends them under its own
     * decoded keys, template and constructor argument.
     */
    public static void reportAdEventD(AdData adData, String pos, String errorCode) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // Always "1" or "0", so it is never replaced by the default.
        String extraInfo = String.valueOf(AdInfoHelper.hasExtraInfo(adData) ? 1 : 0);

        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        // The same decoder call with the same argument also supplies the key at the package-name
        // entry further down. If the decoder returns equal text for equal input, the later put
        // replaces this constant value.
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 36));
        String value = valueOrDefault(adData.getTitle());
        params.put(StringDecoder.decode(new byte[]{}, 64), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 150), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 155), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 180), value3);
        String value4 = valueOrDefault(adData.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 255), value4);
        String value5 = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 68), value5);
        String value6 = valueOrDefault(adSourceId);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 102), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 208), value7);
        String value8 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 146), value8);
        // Builds the report from this method's own template and second decoded argument, then tags
        // it with title and ad id like the other AdData variants.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(StringDecoder.decode(new byte[]{}, 152), params), EncryptedStringDecoder.decode(new byte[]{}, 138));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

    /**
     * Without extra info, this matches reportAdEventB in shape under the index-5 gate, with its
     * own keys and template.
     */
    public static void reportAdEventE(AdData adData, String pos, String errorCode) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }

        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // A null cache config reports the source id as "-10000".
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 132));
        String value = valueOrDefault(adData.getTitle());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 31), value);
        String value1 = valueOrDefault(version);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 239), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 108), value2);
        String value3 = valueOrDefault(adData.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 25), value3);
        String value4 = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 224), value4);
        String value5 = valueOrDefault(adSourceId);
        params.put(StringDecoder.decode(new byte[]{}, 57), value5);
        String value6 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 155), value6);
        String value7 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 195), value7);
        // Only the template and constructor argument set this report apart from the other
        // no-extra-info variants.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 67), params), StringDecoder.decode(new byte[]{}, 121));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

    /**
     * A third variant that omits extra info, gated on index 5 and using its own decoded keys,
     * template and constructor argument.
     */
    public static void reportAdEventF(AdData adData, String pos, String errorCode) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // The same source-id rule applies: "" from a null cache config becomes "-10000".
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 234), EncryptedStringDecoder.decode(new byte[]{}, 1));
        String value = valueOrDefault(adData.getTitle());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 213), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 90), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 60), value2);
        String value3 = valueOrDefault(adData.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 192), value3);
        String value4 = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 16), value4);
        String value5 = valueOrDefault(adSourceId);
        params.put(StringDecoder.decode(new byte[]{}, 59), value5);
        String value6 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 74), value6);
        String value7 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 165), value7);
        // Both strings come from EncryptedStringDecoder here; the ad token and report id are then
        // set from title and ad id.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 44), params), EncryptedStringDecoder.decode(new byte[]{}, 214));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

    /**
     * Forwards to reportEventWithTag with "" as the tag. Because that method uses String.valueOf
     * for the tag, the report carries an empty value there rather than "-10000".
     */
    public static void reportEvent(String type, String pos, String source, String packageName, String errorCode, String method) {
        reportEventWithTag(type, pos, source, packageName, errorCode, method, "");
    }

    /**
     * Reports a generic event described only by strings, with no AdData. It is gated on index 1,
     * so it can be switched separately from the AdData reports.
     */
    public static void reportEventWithTag(String type, String pos, String source, String packageName, String errorCode, String method, String isOuterAdSrc) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 1)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 212));
        String value = valueOrDefault(pos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 236), value);
        String value1 = valueOrDefault(source);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 30), value1);
        String value2 = valueOrDefault(packageName);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 138), value2);
        String value3 = valueOrDefault(errorCode);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 170), value3);
        String value4 = valueOrDefault(method);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 243), value4);
        // Unlike every other field, the tag skips valueOrDefault. An empty tag is sent as "", and
        // a null tag becomes the text "null".
        String value5 = String.valueOf(isOuterAdSrc);
        params.put(StringDecoder.decode(new byte[]{}, 215), value5);
        // The ReportInfo is built from this method's template and second decoded string, with no
        // ad token set.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 167), params), EncryptedStringDecoder.decode(new byte[]{}, 121));
        // The caller's type becomes the report id; a null or empty type is stored as "-10000".
        info.setReportId(valueOrDefault(type));
        ReportManager.getInstance().report(info);
    }

    /**
     * Forwards to reportEventDetailWithTag with "" as the tag. There the tag passes through
     * valueOrDefault, so it is reported as "-10000".
     */
    public static void reportEventDetail(String type, String token, String packageName, String title, String materialType, String extraInfo, String position, String source, String result, String errorCode) {
        reportEventDetailWithTag(type, token, packageName, title, materialType, extraInfo, position, source, result, errorCode, "");
    }

    /**
     * Reports a detailed event from caller-supplied strings, gated on index 2. materialType is not
     * placed in the map; it only becomes the ad token.
     */
    public static void reportEventDetailWithTag(String type, String token, String packageName, String title, String materialType, String extraInfo, String position, String source, String result, String errorCode, String isOuterAdSrc) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 2)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // This first entry is a constant pair of EncryptedStringDecoder results, like the opening
        // entry of the other methods.
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 100), EncryptedStringDecoder.decode(new byte[]{}, 211));
        String value = valueOrDefault(token);
        // The token key here comes from the same decoder call and argument as the tag key below,
        // so the tag entry may replace the token entry.
        params.put(StringDecoder.decode(new byte[]{}, 22), value);
        String value1 = valueOrDefault(packageName);
        params.put(StringDecoder.decode(new byte[]{}, 19), value1);
        String value2 = valueOrDefault(title);
        params.put(StringDecoder.decode(new byte[]{}, 179), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(StringDecoder.decode(new byte[]{}, 147), value3);
        String value4 = valueOrDefault(position);
        params.put(StringDecoder.decode(new byte[]{}, 131), value4);
        String value5 = valueOrDefault(source);
        params.put(StringDecoder.decode(new byte[]{}, 149), value5);
        String value6 = valueOrDefault(result);
        params.put(StringDecoder.decode(new byte[]{}, 58), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 93), value7);
        String value8 = valueOrDefault(isOuterAdSrc);
        // The tag is defaulted, so an empty tag becomes "-10000", unlike in reportEventWithTag.
        params.put(StringDecoder.decode(new byte[]{}, 22), value8);
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(StringDecoder.decode(new byte[]{}, 152), params), StringDecoder.decode(new byte[]{}, 43));
        // materialType becomes the ad token and type the report id, each defaulted on null or
        // empty.
        info.setAdToken(valueOrDefault(materialType));
        info.setReportId(valueOrDefault(type));
        ReportManager.getInstance().report(info);
    }

    /**
     * Reports a full event gated on index 3. position becomes the ad token and token the report
     * id, and neither of them is put in the map.
     */
    public static void reportEventFull(String packageName, String token, String title, String materialType, String extraInfo, String position, String source, String method, String posId, String errorCode, String result, String showTk) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // This opening constant pair distinguishes the full report's parameters from those of the
        // other methods.
        params.put(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 242));
        String value = valueOrDefault(packageName);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 196), value);
        String value1 = valueOrDefault(title);
        params.put(StringDecoder.decode(new byte[]{}, 74), value1);
        String value2 = valueOrDefault(materialType);
        params.put(StringDecoder.decode(new byte[]{}, 138), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 204), value3);
        String value4 = valueOrDefault(source);
        params.put(StringDecoder.decode(new byte[]{}, 254), value4);
        String value5 = valueOrDefault(method);
        params.put(StringDecoder.decode(new byte[]{}, 224), value5);
        String value6 = valueOrDefault(posId);
        params.put(StringDecoder.decode(new byte[]{}, 209), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 244), value7);
        String value8 = valueOrDefault(result);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 190), value8);
        String value9 = valueOrDefault(showTk);
        // showTk is the last parameter entry and, like the others, defaults to "-10000" when
        // missing.
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 36), value9);
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(StringDecoder.decode(new byte[]{}, 167), params), EncryptedStringDecoder.decode(new byte[]{}, 191));
        // Here the position, not a title or material type, becomes the ad token.
        info.setAdToken(valueOrDefault(position));
        info.setReportId(valueOrDefault(token));
        ReportManager.getInstance().report(info);
    }

    /**
     * Reports exit-float ad items, gated on index 3 and so switched together with reportEventFull.
     * Per-item details are collected into a JSON array that travels as a single string parameter.
     * packageName is used only as the report id.
     */
    public static void reportExitFloatItems(List<ExitFloatAdItem> adItems, String packageName, String token, String title, String materialType, String extraInfo, String position, String source, String method) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }
        JSONArray extras = new JSONArray();
        // A null or empty list skips the loop, leaving extras as an empty array.
        if (adItems != null && adItems.size() > 0) {
            for (ExitFloatAdItem item : adItems) {
                // Null items and items without AdData are skipped rather than ending the report,
                // so one bad entry does not drop the rest.
                if (item == null) {
                    continue;
                }
                AdData adData = item.getAdData();
                if (adData == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                // The title is written under two different decoded keys, and only when it is
                // non-empty. An item with an empty title gets neither of these keys.
                if (!TextUtils.isEmpty(adData.getTitle())) {
                    String value = adData.getTitle();
                    JsonUtils.putJsonValue(object, EncryptedStringDecoder.decode(new byte[]{}, 16), value);
                }
                if (!TextUtils.isEmpty(adData.getTitle())) {
                    String value = adData.getTitle();
                    JsonUtils.putJsonValue(object, StringDecoder.decode(new byte[]{}, 84), value);
                }
                // The material type is written for every item that reaches this point, even when
                // the title and package name are absent.
                String value = String.valueOf(adData.getMaterialType());
                JsonUtils.putJsonValue(object, EncryptedStringDecoder.decode(new byte[]{}, 55), value);
                if (!TextUtils.isEmpty(adData.getPackageName())) {
                    String value1 = adData.getPackageName();
                    JsonUtils.putJsonValue(object, EncryptedStringDecoder.decode(new byte[]{}, 74), value1);
                }
                NamedValue interactConfig = adData.getInteractConfig();
                int valueJsonC = 0;
                // The interact flag is "1" only when a config exists and its value equals 1. A
                // missing config or any other value, for example 2, gives "0".
                if (interactConfig != null && 1 == interactConfig.getValue()) {
                    valueJsonC = 1;
                }
                String c = String.valueOf(valueJsonC);
                JsonUtils.putJsonValue(object, EncryptedStringDecoder.decode(new byte[]{}, 172), c);
                // Objects that end up with no keys are left out of the array.
                if (object.length() > 0) {
                    extras.put(object);
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        // This opening constant pair uses the same decoder call and key argument as in
        // reportEventDetailWithTag, but with a different value argument.
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 100), EncryptedStringDecoder.decode(new byte[]{}, 237));
        String value2 = valueOrDefault(token);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 155), value2);
        String value3 = valueOrDefault(title);
        params.put(StringDecoder.decode(new byte[]{}, 231), value3);
        String value4 = valueOrDefault(materialType);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 133), value4);
        String value5 = valueOrDefault(extraInfo);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 253), value5);
        String value6 = valueOrDefault(position);
        params.put(StringDecoder.decode(new byte[]{}, 234), value6);
        String value7 = valueOrDefault(source);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 67), value7);
        String value8 = valueOrDefault(method);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 113), value8);
        // An empty array serialises to "[]", which is not empty, so valueOrDefault keeps "[]"
        // instead of "-10000".
        String value9 = valueOrDefault(extras.toString());
        params.put(StringDecoder.decode(new byte[]{}, 85), value9);
        // Only the report id is set here; this report carries no ad token.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 114), params), StringDecoder.decode(new byte[]{}, 208));
        // packageName appears only as the report id, so a missing package is stored as "-10000".
        info.setReportId(valueOrDefault(packageName));
        ReportManager.getInstance().report(info);
    }

    /**
     * Has the same fields and index-5 gate as reportAdEventA, with its own decoded keys, template
     * and constructor argument.
     */
    public static void reportAdEventFlagged(AdData adData, String pos, String errorCode) {
        if (!AdJumpHelper.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // This ternary over String.valueOf(1) and String.valueOf(0) yields the same "1" or "0" as
        // the other variants.
        String extraInfo = AdInfoHelper.hasExtraInfo(adData) ? String.valueOf(1) : String.valueOf(0);

        String version = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // With no cache config, the source id again reports as "-10000".
        String adSourceId = adData.getCacheConfig() == null ? "" : String.valueOf(adData.getCacheConfig().getSourceId());


        Map<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 169), EncryptedStringDecoder.decode(new byte[]{}, 111));
        String value = valueOrDefault(adData.getTitle());
        params.put(StringDecoder.decode(new byte[]{}, 170), value);
        String value1 = valueOrDefault(version);
        params.put(StringDecoder.decode(new byte[]{}, 7), value1);
        String value2 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 24), value2);
        String value3 = valueOrDefault(extraInfo);
        params.put(StringDecoder.decode(new byte[]{}, 125), value3);
        String value4 = valueOrDefault(adData.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 56), value4);
        String value5 = valueOrDefault(pos);
        params.put(StringDecoder.decode(new byte[]{}, 185), value5);
        String value6 = valueOrDefault(adSourceId);
        params.put(StringDecoder.decode(new byte[]{}, 62), value6);
        String value7 = valueOrDefault(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 57), value7);
        String value8 = valueOrDefault(String.valueOf(adData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 0), value8);
        // The ReportInfo takes this method's decoded template and argument, then gets the title as
        // ad token and the ad id as report id before it is sent.
        ReportInfo info = new ReportInfo(ReportInfo.replaceParams(EncryptedStringDecoder.decode(new byte[]{}, 182), params), EncryptedStringDecoder.decode(new byte[]{}, 84));
        info.setAdToken(valueOrDefault(adData.getTitle()));
        info.setReportId(valueOrDefault(adData.getAdId()));
        ReportManager.getInstance().report(info);
    }

}
