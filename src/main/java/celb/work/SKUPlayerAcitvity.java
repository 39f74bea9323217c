package celb.work;

import android.app.Activity;
import android.os.Bundle;

import com.android.hgj.inapp.IInApp;
import com.unity3d.player.UnityPlayerActivity;

import app.bootstrap.RequestOptions;
import app.bootstrap.SdkBootstrap;

/** The game's activity: the engine runs here, and the shell starts with it. */
public class SKUPlayerAcitvity extends UnityPlayerActivity implements IInApp {
    public static Activity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        SdkBootstrap.initSdk(this, new RequestOptions.Builder().build());
    }
}
