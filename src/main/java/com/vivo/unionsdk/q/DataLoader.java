/*
 * Wraps each request in a DataLoadTask and passes it to ThreadUtils.runOnWorkerThread, so the
 * caller never waits for the request itself.
 */
package com.vivo.unionsdk.q;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

// Runs an HTTP request of the SDK on a worker thread.
public class DataLoader {

    public static void load(String url, int method, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        // DataLoadTask takes params first and url third, unlike the order of load's own
        // parameters.
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, method, url, listener, parser));
    }

    /**
     * This and the two methods below all pass method 0 and otherwise behave alike.
     */
    public static void load(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void requestData(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void send(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }
}
