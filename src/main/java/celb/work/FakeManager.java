package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import celb.utils.MyLogger;
import celb.utils.RandomUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yyxx.infa.u2jgame;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeManager {
    public static final String TAG = FakeManager.class.getSimpleName();
    private static final Object mInstanceSync = new Object();
    private static FakeManager mSignalManagerInstance;
    private static Activity mAct;

    private MyLogger mLogger = MyLogger.getLogger(TAG);

    private static String app_id = "";

    private static String channel_id = "";

    private static String version = "0.2";

    private FakeManager() {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        String local_version = AppUtils.getAppVersionName();
        RequestParams
                p = new RequestParams();
        p.put("app_id", app_id);
        p.put("channel_id", channel_id);
        p.put("version", local_version);
        p.put("nonce", RandomUtil.random(1000000));
        client.get(""+app_id+".json", p,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String json = new String(responseBody);
                            if (statusCode == 200) {
                                parser(json);
                            } else {
                                mLogger.v(
                                        "FaManager return code: " + String.valueOf(statusCode) + json);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        mLogger.e(" FaManager get data onFailure: ");

                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }
                });
    }

    private static FakeManager _getSignalManager() {
        synchronized (mInstanceSync) {
            if (mSignalManagerInstance == null) {
                mSignalManagerInstance = new FakeManager();
            }
        }
        return mSignalManagerInstance;
    }


    public static void initNetMgr(String appid, String chid ,Activity act) {

        app_id = appid;
        channel_id = chid;
        mAct = act;

        _getSignalManager();

    }

    private void parser(String json) {

        JSONObject root = null;
        try {
            mLogger.d("tag 151 FakeInfo json is = " + json);
            root = new JSONObject(json);
            int code = root.getInt("code");
            root.getString("msg");

            if (code != 0)
                return;
            if (root.has("")) {
                JSONObject data = root.getJSONObject("");
                if (data != null) {

                    if (data.has("")) {
                        data.optInt("");
                    }

                    if (data.has("status")) {
                        if (data.optInt("status") == 0) {
                            if (data.has("msg")) {
                                String content = data.optString("msg");
                                msg = content;
                                if (!StringUtils.isEmpty(content)) {
                                    u2jgame.toast(msg);
                                }
                            }

                            if (data.has("url")) {
                                String url0 = data.optString("url");
                                url = url0;
                                if(!StringUtils.isEmpty(url0)){
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setData(Uri.parse(url));
                                            intent.setAction(Intent.ACTION_VIEW);
                                            mAct.startActivity(intent);
                                            AppUtils.exitApp();
                                        }
                                    }, 3000);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    private static String url = "";
    private static String msg = "";
}
