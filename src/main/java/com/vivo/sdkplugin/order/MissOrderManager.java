/*
 * Fetches payment orders that were left unfinished, hands them to a MissOrderEventHandler, and
 * reports transaction numbers back to the server. requestMissOrders sends device and account
 * identifiers over HTTP. Its parser passes the returned array to handleMissOrders, which builds
 * OrderResultInfo objects, reports the product names, caches the transaction numbers and calls the
 * handler. hasCachedTransNo checks against that cache, the object's only shared mutable state.
 * joinNumbers merges number lists into one value for reportCompleteOrders (sent as a command) and
 * reportOrderStatus (sent over HTTP).
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoHelper;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏漏单处理管理器。
 */
public class MissOrderManager {
    /**
     * Supplies the package name, device identifiers and version info for every request and
     * command.
     */
    private Context context;

    /**
     * Receiver of parsed orders; when null, handleMissOrders does nothing at all, not even
     * caching.
     */
    private MissOrderEventHandler handler;
    /**
     * Transaction numbers of the last batch delivered to the handler; cacheTransNos replaces the
     * whole list and never appends to it.
     */
    private final List<String> transNos = new ArrayList<>();

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * Joins at most the first 100 entries, skipping null or empty ones, with a separator only
     * between kept entries; e.g. ["a", "", "b"] gives "a", separator, "b", and entries past index
     * 99 are dropped. Returns null for a null or empty list and an empty string when every entry
     * is empty, and both callers treat either as nothing to send.
     */
    private String joinNumbers(List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return null;
        }

        int count = Math.min(numbers.size(), 100);
        StringBuffer value = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(numbers.get(i))) {
                if (value.length() > 0) {
                    // Added only once something is already written, so the result never starts or
                    // ends with a separator.
                    value.append(app.crypto.strings.StringDecoder.decode(new byte[]{},44));
                }
                value.append(numbers.get(i));
            }
        }

        return value.toString();
    }

    /**
     * True when at least one given number is also in the cached batch; an empty cache or a null or
     * empty argument returns false before the comparison.
     */
    public boolean hasCachedTransNo(List<String> transNos) {
        if (this.transNos.size() == 0 || transNos == null || transNos.size() == 0) {
            return false;
        }
        try {
            return !Collections.disjoint(transNos, this.transNos);
        } catch (Exception e) {
            LOG.e(app.crypto.strings.StringDecoder.decode(new byte[]{},8), app.crypto.strings.StringDecoder.decode(new byte[]{},228), e);
        }
        return false;
    }
    
    /**
     * 发起客户端订单完成上报。
     */
    public void reportCompleteOrders(List<String> transNos) {
        // Sends nothing when the joined value is empty, so a list of only blank numbers never
        // reaches the server; otherwise the command goes through CommandClient tagged with this
        // app's package name.
        String value = joinNumbers(transNos);
        if (!TextUtils.isEmpty(value)){
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(value);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * A null list leaves the previous cache intact; otherwise the old numbers are cleared first so
     * only the new batch matches afterwards, and an empty list empties the cache.
     */
    public void cacheTransNos(List<String> transNos) {
        if (transNos != null) {
            try {
                this.transNos.clear();
                this.transNos.addAll(transNos);
            } catch (Exception e) {
                LOG.e(app.crypto.strings.StringDecoder.decode(new byte[]{},108), app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},39), e);
            }
        }
    }

    /**
     * Posts the given status for up to 100 transaction numbers; the response is turned into an
     * empty LoadResult and both outcomes are only logged, so the caller gets no success or failure
     * signal.
     */
    public void reportOrderStatus(List<String> transNos, final String status) {
        String value = joinNumbers(transNos);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, String> queryParams = new HashMap<>();
        DeviceInfoHelper.fillIdentifiers(queryParams, context);
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},97), formatPackageVersion);
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},151), app.crypto.strings.StringDecoder.decode(new byte[]{},63));
        String str = context.getPackageName();
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},192), str);

        // The IMEI is added only below Android 10 (API 29); on newer releases the parameter is
        // omitted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},60), imei);
        }
        String str2 = Device.getProductName();
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},217), str2);
        queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},224), value);

        PluginInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // The account identifier is sent only when account info is present; otherwise the request
        // goes without it.
        if(accountInfo != null) {
            String identifier = accountInfo.getIdentifier();
            queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},121), identifier);
        }
        queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},189), status);

        DataLoader.load(ApiUrls.reportStatusUrl, queryParams, new DataLoadListener(){
            @Override
            public void onDataLoadFailed(DataLoadError arg0) {
                LOG.d(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},58), app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},191));
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                LOG.d(app.crypto.strings.StringDecoder.decode(new byte[]{},54), app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},172));
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject obj) {
                return new LoadResult();
            }
        });
    }

    /**
     * 发起补单信息查询请求。
     */
    public void queryOrders() {
        // Only forwards a query command under this app's package name; nothing is returned or
        // handled here.
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * 请求接口获取未完成的支付订单。
     */
    public void requestMissOrders(final String url, final String openId) {
        // Sends the same device, version and account parameters as reportOrderStatus plus the
        // caller's openId. The orders are processed inside the parser callback, while
        // onDataLoadSucceeded only logs.
        HashMap<String, String> queryParams = new HashMap<>();
        DeviceInfoHelper.fillIdentifiers(queryParams, context);
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},236), formatPackageVersion);
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},198), app.crypto.strings.StringDecoder.decode(new byte[]{},34));
        String str = context.getPackageName();
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},97), str);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},170), imei);
        }
        String str2 = Device.getProductName();
        queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},23), str2);

        PluginInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if(accountInfo != null) {
            String identifier = accountInfo.getIdentifier();
            queryParams.put(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},60), identifier);
        }
        queryParams.put(app.crypto.strings.StringDecoder.decode(new byte[]{},105), openId);

        DataLoader.load(ApiUrls.missOrdersUrl, queryParams, new DataLoadListener(){
            @Override
            public void onDataLoadFailed(DataLoadError arg0) {
                LOG.d(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},221), app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},93));
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                LOG.d(app.crypto.strings.StringDecoder.decode(new byte[]{},134), app.crypto.strings.StringDecoder.decode(new byte[]{},129));
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject obj) throws JSONException {
                // getJSONArray throws JSONException when the key is missing or is not an array,
                // and that exception leaves parseData.
                JSONArray result= obj.getJSONArray(app.crypto.strings.StringDecoder.decode(new byte[]{},72));
                if (result == null) {
                    LOG.e(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},198), app.crypto.strings.StringDecoder.decode(new byte[]{},104));
                } else {
                    // The array is turned back into text and parsed again in handleMissOrders;
                    // parseData returns null in every case.
                    String missOrdersArrayJson= result.toString();
                    handleMissOrders(missOrdersArrayJson);
                }
                return null;
            }
        });
    }

    /**
     * 处理实际的漏单信息。
     */
    public void handleMissOrders(String missOrdersArrayJson) {
        // Empty input or a missing handler makes this a no-op.
        if (TextUtils.isEmpty(missOrdersArrayJson)) {
            return;
        }
        if (handler != null) {
            try {
                List<OrderResultInfo> orders = new ArrayList<>();
                List<String> transNos = new ArrayList<>();
                JSONArray objects = new JSONArray(missOrdersArrayJson);
                StringBuilder products = new StringBuilder();
                // Each element must be an object holding all three keys. getString throws on a
                // missing key, which jumps to the catch below and drops the whole batch, so
                // nothing is reported, cached or delivered.
                for (int i = 0; i < objects.length(); i++) {
                    Object object = objects.get(i);
                    JSONObject objectJson = (JSONObject) object;
                    String cpOrderNumber = objectJson.getString(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},177));
                    String transNo = objectJson.getString(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},183));
                    String productName = objectJson.getString(app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},253));
                    OrderResultInfo order = new OrderResultInfo.Builder()
                            .cpOrderNumber(cpOrderNumber)
                            .transNo(transNo)
                            .build();
                    orders.add(order);
                    transNos.add(order.getTransNo());
                    products.append(productName);
                    // The separator goes only between names; for three orders it is appended after
                    // indexes 0 and 1, not after 2.
                    if (i < objects.length() - 1) {
                        products.append(app.crypto.strings.StringDecoder.decode(new byte[]{},49));
                    }
                }
                // An empty array skips reporting, leaves the previous cache untouched and never
                // calls the handler.
                if (!orders.isEmpty()) {
                    Reporter.reportParams(context, app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},209), new String[]{products.toString()});
                    // Caching happens before handler.process, so hasCachedTransNo already matches
                    // these numbers while the handler runs.
                    cacheTransNos(transNos);
                    handler.process(orders);
                }
            } catch (JSONException ex) {
                // Only JSON errors are caught here, and they are logged with their message.
                String msg = ex.getMessage();
                LOG.e(app.crypto.strings.StringDecoder.decode(new byte[]{},161), msg);
            }
        }
    }
}
