package app.config;

import android.util.SparseArray;

import com.components.ComponentRegistry;
import com.payment.core.base.PayModule;
import com.torvelia.pay.channel.StartupInitializer;
import com.welnofen.ServiceRegistry;

import ad.core.manager.NativeAdManager;
import app.core.handler.registry.callback.api.Analytics;
import app.lifecycle.ExtensionServiceImpl;
import app.log.handler.config.store.AdConfigStore;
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
    public static NativeAdManager viewHolder = NativeAdManager.sharedInstance();
    public static PayModule tertiaryModule = new StartupInitializer();
    public static AppLifecycleService quaternaryModule;
    public static AppLifecycleService quinaryModule = new ExtensionServiceImpl();
    // the per-type ad configs; none is set up here
    public static AdConfigStore configStore;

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
}
