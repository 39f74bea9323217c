// Stand-in for the command channel to the game-centre app, which is not on this device. Commands sent
// to it are logged and get no answer, and it offers no abilities; commands that come back through the
// app's service are handed to their Callback as the real channel does.
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.Iterator;

public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        register(new ResultCallback());
        register(new PayInfoCallback());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public void sendCommandToServer(String pkg, BaseCommand command) {
        LOG.i("CommandClient", pkg + " -> " + command);
    }

    public boolean checkApkAbility(String ability) {
        return false;
    }

    public void onReceiveServerCommand(int commandId, String json, boolean success) {
        Callback callback = callbacks.get(commandId);
        if (callback == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject(json);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                callback.putParam(key, params.getString(key));
            }
        } catch (Exception e) {
            LOG.e("CommandClient", "bad command " + commandId, e);
        }
        callback.doExec(context, success);
    }
}
