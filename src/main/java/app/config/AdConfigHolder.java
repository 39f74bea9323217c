package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.components.ComponentRegistry;
import com.payment.core.base.PayModule;
import com.torvelia.pay.channel.StartupInitializer;
import com.welnofen.ServiceRegistry;

import app.core.handler.registry.callback.api.Analytics;
import app.lifecycle.ExtensionServiceImpl;
import app.module.AppModule;
import app.plugin.startup.PluginModuleImpl;
import app.sdk.base.common.service.hooks.AppLifecycleService;
import app.sdk.base.common.service.lifecycle.LifecycleCallback;

/** The modules that SdkBootstrap starts and follows the app's lifecycle with. */
public final class AdConfigHolder {
    public static AppModule appModule = new PluginModuleImpl();
    public static LifecycleCallback primaryModule = new app.analytics.AppLifecycleService();
    public static LifecycleCallback secondaryModule;
    public static Analytics reportMap = getService(Analytics.class);
    public static ViewModule viewHolder;
    public static PayModule tertiaryModule = new StartupInitializer();
    public static AppLifecycleService quaternaryModule;
    public static AppLifecycleService quinaryModule = new ExtensionServiceImpl();

    /**
     * The @ServiceImpl service registered for the interface in the service registries
     * (com.components.ComponentRegistry, com.welnofen.ServiceRegistry): the one at index 0, or null.
     */
    public static <T> T getService(Class<T> type) {
        SparseArray<Object> services = new ComponentRegistry().callbacks().get(type);
        if (services == null) {
            services = new ServiceRegistry().getCallbacks().get(type);
        }
        return services == null ? null : type.cast(services.get(0));
    }

    /** The ad view module. */
    public interface ViewModule {
        void attach(Application application, Context base);

        void initModule();

        void onCreate(Application application);

        void init(Context context);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onCreated(Activity activity);

        void onResumed(Activity activity);

        void onPaused(Activity activity);
    }
}
