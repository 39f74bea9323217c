/*
 * Checks that the host app's integration matches a specification read from an asset, and fails
 * loudly when it does not. doTask opens and buffers the asset, hands it to
 * ManifestParser.parseConfig to build a CheckSpec, and gets a ManifestInfo for the installed
 * package from PackageInspector. It then runs a fixed series of checks that each append text to
 * the shared problems list: bundle values, required and forbidden components, activity themes and
 * intent filters, an extra JSON asset when MiitHelper.isOutward() holds, and resource names.
 * reportProblems comes last on each reporting path: it logs the gathered list and throws
 * IllegalArgumentException if the list is not empty.
 */
package com.vivo.unionsdk.config2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets中的配置文件，检查当前app的接入配置
 */
public class AssetConfigChecker extends SafetyTask {

    /**
     * Used for asset access, resource lookup and the package name; the constructor stores
     * getApplicationContext so that an Activity passed in is not kept by the task.
     */
    private Context context;
    /**
     * Messages collected by every check during doTask and read by reportProblems; entries are only
     * appended, never cleared, so the report holds everything found across all checks of a run.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    public AssetConfigChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Joins every problem with a separator, wraps the result in fixed leading and trailing text
     * and logs it at info level. When the list is empty, a fallback text is logged instead.
     */
    private void reportProblems() {
        final StringBuilder report = new StringBuilder();
        for (String problem : problems) {
            report.append(problem + EncryptedStringDecoder.decryptString(new byte[]{}, 106));
        }
        if (TextUtils.isEmpty(report.toString())) {
            report.append(EncryptedStringDecoder.decryptString(new byte[]{}, 86));
        }
        String Msg = EncryptedStringDecoder.decryptString(new byte[]{}, 71) + report.toString()
                + EncryptedStringDecoder.decryptString(new byte[]{}, 21);
        LOG.i(StringDecoder.decode(new byte[]{}, 28), Msg);
        // A non-empty list turns the report into an IllegalArgumentException carrying the same
        // joined text, so integration errors end the task instead of only appearing in the log.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 84) + report.toString()
                    + EncryptedStringDecoder.decryptString(new byte[]{}, 162));
        }
    }

    /**
     * Compares each expected bundle entry against the manifest bundle by key with getString. A
     * spec entry with an empty value only requires the key to be present with a non-empty value; a
     * non-empty value must match exactly. Example: spec k = "1" with manifest k = "2" gives a
     * mismatch problem, while k absent gives a missing problem.
     */
    private void checkBundleValues(CheckSpec conf, ManifestInfo manifestInfo) {
        ArrayList<BundleEntry> bundleEntries = conf.getBundleEntries();
        Bundle manifestBundle = manifestInfo.getBundle();

        // With no expected entries the manifest bundle is irrelevant, so a missing bundle is not
        // reported.
        if (bundleEntries.isEmpty()) {
            return;
        }

        // No bundle at all means every expected key is missing, so each entry is reported by name
        // without any value comparison.
        if (manifestBundle == null) {
            for (BaseComponent c : bundleEntries) {
                problems.add(StringDecoder.decode(new byte[]{}, 69) + c.getName());
            }
        } else {
            for (BundleEntry e : bundleEntries) {
                String name = e.getName();
                String value = e.getValue();
                String realValue = manifestBundle.getString(name);
                if (TextUtils.isEmpty(realValue)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 201) + name);
                } else if (!TextUtils.isEmpty(value) && !value.equals(realValue)) {
                    problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 15) + name);
                }
            }
        }
    }

    /**
     * Each component name in the spec's required list is looked up in the manifest component map;
     * any name without an entry becomes one problem, and extra manifest components are ignored.
     */
    private void checkRequiredEntries(CheckSpec conf, ManifestInfo manifestInfo) {
        Map<String, BaseComponent> componentMap = manifestInfo.getComponentMap();
        ArrayList<BaseComponent> requiredComponents = conf.getRequiredComponents();
        for (BaseComponent c : requiredComponents) {
            String name = c.getName();
            BaseComponent component = componentMap.get(name);
            if (component == null) {
                problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 44) + name);
            }
        }
    }

    /**
     * The reverse of the required check, for activities: a spec name found in the manifest
     * activity map is a problem, while absence is correct.
     */
    private void checkForbiddenComponents(CheckSpec conf, ManifestInfo manifestInfo) {
        Map<String, ActivityComponent> activityMap = manifestInfo.getActivityMap();
        ArrayList<ActivityComponent> forbiddenActivities = conf.getForbiddenActivities();

        for (ActivityComponent c : forbiddenActivities) {
            String name = c.getName();
            ActivityComponent component = activityMap.get(name);
            if (component != null) {
                problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 252) + name);
            }
        }
    }

    /**
     * Same presence test as checkForbiddenComponents, but against the general component map and
     * the spec's forbidden component list.
     */
    private void checkForbiddenEntries(CheckSpec conf, ManifestInfo manifestInfo) {
        Map<String, BaseComponent> components = manifestInfo.getComponents();
        ArrayList<BaseComponent> forbiddenComponents = conf.getForbiddenComponents();
        for (BaseComponent c : forbiddenComponents) {
            String name = c.getName();
            BaseComponent component = components.get(name);
            if (component != null) {
                problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 37) + name);
            }
        }
    }

    /**
     * Each early failure adds one problem and reports at once, so the later checks never run
     * against a missing spec or missing package info.
     */
    @Override
    public void doTask() {

        CheckSpec conf = null;
        InputStream assetsInput = null;
        try {
            assetsInput = context.getAssets().open(EncryptedStringDecoder.decryptString(new byte[]{}, 186));
        } catch (IOException e) {
            LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 245), e);
        }
        // An opening failure is logged in the catch above and shows up here as a null stream.
        if (assetsInput == null) {
            problems.add(StringDecoder.decode(new byte[]{}, 29));
            reportProblems();
            return;
        }

        byte[] assetsData = null;
        try {
            // The whole asset is buffered into memory before parsing; the finally block closes the
            // asset stream whether or not reading succeeded.
            assetsData = readAll(assetsInput);
        } catch (IOException e) {

            LOG.e(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 196), e);
        } finally {
            FileUtils.closeQuietly(assetsInput);
        }

        // On this path a read failure is only logged: no problem is recorded and reportProblems is
        // not called, so no exception is thrown.
        if (assetsData == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 120), EncryptedStringDecoder.decryptString(new byte[]{}, 71));
            return;
        }

        ByteArrayInputStream parseInput = new ByteArrayInputStream(assetsData);
        // A null result from the parser is treated as an unusable specification.
        conf = ManifestParser.parseConfig(context, parseInput);

        if (conf == null) {
            problems.add(StringDecoder.decode(new byte[]{}, 197));
            reportProblems();
            return;
        }

        // Package inspection runs only once a spec has been parsed.
        ManifestInfo manifestInfo = PackageInspector.parsePackage(context);

        if (manifestInfo == null) {
            problems.add(StringDecoder.decode(new byte[]{}, 163));
            reportProblems();
            return;
        }
        // None of these checks stops early; each only appends to problems, so one run reports
        // every mismatch, in the order the checks are called.
        checkComponents(conf, manifestInfo);
        checkForbiddenEntries(conf, manifestInfo);
        checkForbiddenComponents(conf, manifestInfo);
        checkRequiredEntries(conf, manifestInfo);
        checkBundleValues(conf, manifestInfo);
        checkOutwardConfig();

        checkResources(conf);

        // Called last so the report covers all the checks above.
        reportProblems();
    }

    /**
     * Required activities from getActivities must exist with the same theme and equivalent intent
     * filters, while activities from getExtraActivities must not exist. Lookup is by name in the
     * manifest activity map.
     */
    private void checkComponents(CheckSpec conf, ManifestInfo manifestInfo) {
        ArrayList<ActivityComponent> requiredActivities = conf.getActivities();
        ArrayList<ActivityComponent> forbiddenActivities = conf.getExtraActivities();
        Map<String, ActivityComponent> activities = manifestInfo.getActivities();

        for (ActivityComponent c : requiredActivities) {
            String name = c.getName();
            ActivityComponent realActivity = activities.get(name);
            if (realActivity == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 177) + name);
            } else {

                // A theme mismatch is reported on its own and skips the intent-filter comparison,
                // so each required activity yields at most one of these two problems.
                if (c.getTheme() != realActivity.getTheme()) {
                    problems.add(StringDecoder.decode(new byte[]{}, 214) + name);
                } else {
                    checkIntentFilters(c.getIntentFilters(), realActivity.getIntentFilters(), name);
                }
            }
        }

        // For this list, presence in the manifest is the error.
        for (ActivityComponent c : forbiddenActivities) {
            String name = c.getName();
            ActivityComponent realActivity = activities.get(name);
            if (realActivity != null) {
                problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 164) + name);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads another asset as text, parses it as
     * JSON and descends three levels, where each level's value is a string that is itself parsed
     * as JSON. An empty value at any level, or a third value equal to a fixed string, adds one
     * problem and stops.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream input = null;
            String mainStr;
            String configStr;
            IOException ioe = null;
            try {
                input = context.getAssets().open(StringDecoder.decode(new byte[]{}, 21));
                if (input == null) {
                    problems.add(StringDecoder.decode(new byte[]{}, 54));
                    return ;
                }
                // Lines are concatenated without their line breaks, which JSON parsing tolerates
                // because line breaks can only appear as whitespace between tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        input));
                StringBuilder strB = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strB.append(line);
                }
                mainStr = strB.toString();
                JSONObject jsonObj = new JSONObject(mainStr);
                configStr = JsonParser.getString(jsonObj, StringDecoder.decode(new byte[]{}, 199));
                if (TextUtils.isEmpty(configStr)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 197));
                    return ;
                }
                jsonObj = new JSONObject(configStr);
                configStr = JsonParser.getString(jsonObj, StringDecoder.decode(new byte[]{}, 106));
                if (TextUtils.isEmpty(configStr)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 197));
                    return ;
                }
                jsonObj = new JSONObject(configStr);
                configStr = JsonParser.getString(jsonObj, EncryptedStringDecoder.decryptString(new byte[]{}, 184));
                if (TextUtils.isEmpty(configStr)
                        || configStr.equals(StringDecoder.decode(new byte[]{}, 167))) {
                    problems.add(StringDecoder.decode(new byte[]{}, 197));
                    return ;
                }
            } catch (IOException e) {
                ioe = e;
                LOG.e(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 209), ioe);
                // Only a failure to open the asset adds a problem; a read failure after opening is
                // only logged.
                if (input == null) {
                    problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 243));
                }
            } catch (JSONException e) {
                // Malformed JSON at any level is only logged and adds no problem.
                LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 236), EncryptedStringDecoder.decryptString(new byte[]{}, 86), e);
            } finally {
                // The stream is closed here on every path, including the early returns inside the
                // try; a failure while closing is ignored.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Checks that the expected filters and the declared filters pair up under filtersOverlap.
     * filtersToDelete starts as the declared filters and realFiltersToDelete as the expected ones,
     * and matched filters are removed from both; anything left means one side has a filter the
     * other lacks. Example: expected [A, B], declared [A'] where A overlaps A': A' and A are
     * removed, B stays, so the activity is reported.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> filters, ArrayList<IntentFilter> realFilters, String activityName) {

        ArrayList<IntentFilter> filtersToDelete = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> realFiltersToDelete = new ArrayList<IntentFilter>();

        int nFilters = filters.size();
        int nRealFilters = realFilters.size();

        // With no expected filters every declared filter is left over; when both lists are empty
        // nothing is left and no problem arises.
        if (nFilters == 0) {
            filtersToDelete.addAll(realFilters);
        } else if (nRealFilters == 0) {
            realFiltersToDelete.addAll(filters);
        } else {
            // Matching is many-to-many: one expected filter can clear several declared ones and
            // vice versa, since removal happens for every overlapping pair.
            realFiltersToDelete.addAll(filters);
            filtersToDelete.addAll(realFilters);
            for (int fIdx = 0; fIdx < nFilters; fIdx++) {
                IntentFilter f = filters.get(fIdx);
                boolean match = false;
                for (int rfIdx = 0; rfIdx < nRealFilters; rfIdx++) {
                    IntentFilter rf = realFilters.get(rfIdx);
                    if (filtersOverlap(f, rf)) {
                        match = true;
                        filtersToDelete.remove(rf);
                    }
                }
                if (match) {
                    realFiltersToDelete.remove(f);
                }
            }
        }
        // One problem is added per activity, however many filters are unmatched.
        if (filtersToDelete.size() > 0 || realFiltersToDelete.size() > 0) {
            problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 48) + activityName);
        }
    }

    /**
     * Parts 0 to 4 of filterPartMatches are tested in turn, and the first mismatch ends the test.
     * Ports, data types and other filter fields are not compared.
     */
    private boolean filtersOverlap(IntentFilter a, IntentFilter b) {
        if (!filterPartMatches(a, b, 0)) {
            return false;
        }
        if (!filterPartMatches(a, b, 1)) {
            return false;
        }
        if (!filterPartMatches(a, b, 2)) {
            return false;
        }
        if (!filterPartMatches(a, b, 3)) {
            return false;
        }
        if (!filterPartMatches(a, b, 4)) {
            return false;
        }
        return true;
    }

    // p: 0 actions, 1 categories, 2 data schemes, 3 data authorities (host), 4 data paths
    private boolean filterPartMatches(IntentFilter a, IntentFilter b, int p) {
        // Counts are read first and must be equal; then every entry of a must equal some entry of
        // b. Duplicates are not paired off, so actions [MAIN, MAIN] against [MAIN, VIEW] pass,
        // while [MAIN, VIEW] against [MAIN, MAIN] fail because VIEW finds no partner. A p outside
        // 0 to 4 leaves both counts at 0 and returns true.
        int nA = 0;
        int nB = 0;

        if (p == 0) {
            nA = a.countActions();
            nB = b.countActions();
        } else if (p == 1) {
            nA = a.countCategories();
            nB = b.countCategories();
        } else if (p == 2) {
            nA = a.countDataSchemes();
            nB = b.countDataSchemes();
        } else if (p == 3) {
            nA = a.countDataAuthorities();
            nB = b.countDataAuthorities();
        } else if (p == 4) {
            nA = a.countDataPaths();
            nB = b.countDataPaths();
        }

        if (nA != nB) {
            return false;
        }

        // Zero entries on both sides skip the loop and count as a match.
        for (int iA = 0; iA < nA; iA++) {
            boolean match = false;
            for (int iB = 0; iB < nB; iB++) {
                String sA = null;
                String sB = null;
                if (p == 0) {
                    sA = a.getAction(iA);
                    sB = b.getAction(iB);
                } else if (p == 1) {
                    sA = a.getCategory(iA);
                    sB = b.getCategory(iB);
                } else if (p == 2) {
                    sA = a.getDataScheme(iA);
                    sB = b.getDataScheme(iB);
                } else if (p == 3) {
                    sA = a.getDataAuthority(iA).getHost();
                    sB = b.getDataAuthority(iB).getHost();
                } else if (p == 4) {
                    sA = a.getDataPath(iA).getPath();
                    sB = b.getDataPath(iB).getPath();
                }
                // Comparison is exact, case-sensitive string equality.
                if (sA.equals(sB)) {
                    match = true;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads until read returns -1, copying at most 4096 bytes per call, and returns the whole
     * stream as one array; the caller closes the stream.
     */
    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * Names listed in the spec must not exist as resources of the app's own package. getIdentifier
     * returns 0 when no resource matches, so any positive id means the name is taken and it is
     * reported. Ids, drawables and layouts go through the same loop and differ only in the
     * resource type string.
     */
    private void checkResources(CheckSpec conf) {
        ArrayList<String> idNames = conf.getIdNames();
        ArrayList<String> drawableNames = conf.getDrawableNames();
        ArrayList<String> layoutNames = conf.getLayoutNames();
        String type = null;
        type = EncryptedStringDecoder.decryptString(new byte[]{}, 136);
        for (String name : idNames) {
            int resId = context.getResources().getIdentifier(name, type,
                    context.getPackageName());
            if (resId > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 107) + name);
            }
        }
        type = StringDecoder.decode(new byte[]{}, 45);
        for (String name : drawableNames) {
            int resId = context.getResources().getIdentifier(name, type,
                    context.getPackageName());
            if (resId > 0) {
                problems.add(EncryptedStringDecoder.decryptString(new byte[]{}, 221) + name);
            }
        }
        type = EncryptedStringDecoder.decryptString(new byte[]{}, 171);
        for (String name : layoutNames) {
            int resId = context.getResources().getIdentifier(name, type,
                    context.getPackageName());
            if (resId > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 141) + name);
            }
        }
    }
}
