package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import ads.GameApi;
import analytics.core.LifecycleDispatcher;

import com.android.hgj.inapp.IInApp;
import com.blankj.utilcode.util.Utils;
import com.unity3d.player.UnityPlayerActivity;

import app.bootstrap.RequestOptions;
import app.bootstrap.SdkBootstrap;
import app.sdk.core.common.util.CommonUtils;
import app.sdk.plugin.loader.module.ModuleInitializer;

/**
 * The game's activity: the engine runs here, and the shell starts with it. Its lifecycle goes to its
 * dispatcher; the game's ad bridge (GameApi, with the game's ad positions as its controller) and the
 * remote notice start with it.
 */
public class SKUPlayerAcitvity extends UnityPlayerActivity implements IInApp, LifecycleOwner {
    public static Activity sInstance;
    public final LifecycleDispatcher dispatcher = new LifecycleDispatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sInstance = this;
        // the shell starts before the activity's create is dispatched, so its modules see it
        SdkBootstrap.initSdk(this, new RequestOptions.Builder().build());
        super.onCreate(savedInstanceState);
        dispatcher.onCreate(savedInstanceState, this);
        Utils.init(getApplication());
        GameApi.adsController = AdManager.instance();
        GameApi.initAds(getApplication());
        GameApi.attachActivity(this);
        FakeManager.initNetMgr(CommonUtils.readValue(this, ModuleInitializer.APP_ID),
                com.sztz.agh.xxy.wqe.xxx.Utils.getChannelName(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.onStart();
        dispatcher.onBackgroundChange(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.onStop();
        dispatcher.onBackgroundChange(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatcher.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Lifecycle getLifecycle() {
        return dispatcher.getRegistry();
    }
}
