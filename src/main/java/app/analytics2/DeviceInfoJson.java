package app.analytics2;

import app.core.Singleton;

import android.os.Build;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The head of an upload batch: the device and the app, and the batch's (empty) list of events. */
public class DeviceInfoJson extends Singleton {

    public static DeviceInfoJson getInstance() {
        return getInstance(DeviceInfoJson.class);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("brand", Build.BRAND)
                .put("model", Build.MODEL)
                .put("os", Build.VERSION.RELEASE)
                .put("channel", Utils.getChannelName())
                .put("version", Utils.getVersionText())
                .put("events", new JSONArray());
    }
}
