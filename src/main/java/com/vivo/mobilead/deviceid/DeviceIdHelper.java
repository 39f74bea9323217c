/*
 * Caches OAID and VAID strings behind a lazily created singleton. getOaid and getVaid return the
 * cached value when it is non-empty. Otherwise, on devices that pass isTargetManufacturer, they
 * read the value at once through SystemIdUtil; on other devices they call initSdk, which starts
 * MdidSdkHelper and fills the fields later from a proxy listener. setContext should be called
 * before the getters, since they pass the stored context along. getSupportState keeps the result
 * of querySupportState in supportState.
 */
package com.vivo.mobilead.deviceid;

import static app.crypto.strings.EncryptedStringDecoder.decryptString;
import static app.crypto.strings.StringDecoder.decode;
import static app.logging.TaggedLog.error;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.rom.IdCallback;
import com.vivo.mobilead.device.rom.IdCallbackRegistry;
import com.vivo.mobilead.provider.SystemIdUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdHelper {
    private Context context;
    private String oaid;
    private String vaid;
    private boolean supported;
    /**
     * -1 means not yet queried; once querySupportState stores 0, 1 or 2, later calls return that
     * stored value.
     */
    private int supportState = -1;
    private static volatile DeviceIdHelper instance;
    /**
     * Set while an SDK start is pending so repeated getter calls do not start it again; the
     * listener or the failure path clears it.
     */
    private volatile boolean initializing = false;
    /**
     * Registered through IdCallbackRegistry in initSdk; a success overwrites oaid and sets
     * supported, while a failure only clears supported and keeps any oaid already cached.
     */
    private IdCallback idCallback = new IdCallback() {
        @Override
        public void onSuccess(String s) {
            supported = true;
            oaid = s;
        }

        @Override
        public void onFailure(Exception e) {
            supported = false;
        }
    };

    private DeviceIdHelper() {}

    /**
     * Double-checked locking; the volatile instance field makes a fully built object visible to
     * other threads.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A context is kept only when it has an application context; otherwise the previous value,
     * possibly null, stays.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public void initSdk(Context context) {
        if (initializing) {
            return;
        }

        try {
            initializing = true;

            try {
                // All three Class.forName calls must succeed before InitSdk runs; a missing class
                // throws, and the catch below clears initializing and logs.
                Class.forName(decryptString(new byte[]{}, 73));
                Class.forName(decryptString(new byte[]{}, 47));
                Class.forName(decryptString(new byte[]{}, 156));
                // 获取匿名标识符
                // 使用代理回调
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy
                        .newProxyInstance(IIdentifierListener.class.getClassLoader(),
                                new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // The listener is told apart by argument count: with one
                                        // argument that argument is read, with two the second one
                                        // is; every call, including null args, clears
                                        // initializing.
                                        if (args != null) {
                                            if (args.length == 1) {
                                                readIds(args[0]);
                                            } else if (args.length == 2) {
                                                readIds(args[1]);
                                            }
                                        }

                                        initializing = false;
                                        return null;
                                    }

                                    private void readIds(Object o) {
                                        // Arguments that are not an IdSupplier are ignored; if
                                        // getVAID throws, oaid is already updated while vaid keeps
                                        // its old value.
                                        if (o instanceof IdSupplier) {
                                            IdSupplier supplier = (IdSupplier) o;

                                            try {
                                                oaid = supplier.getOAID();
                                                vaid = supplier.getVAID();
                                            } catch (Throwable ignore) {
                                            }
                                        }
                                    }
                                }));
            } catch (Throwable t) {
                initializing = false;
                error(decryptString(new byte[]{}, 111), decryptString(new byte[]{}, 253));
            }

            // Runs whether or not the SDK start succeeded, so idCallback can still supply oaid.
            IdCallbackRegistry.register(context, idCallback);
        } catch (Exception ignore) {}
    }

    /**
     * A null or empty manufacturer gives false; otherwise the lowercased name is matched by
     * substring against one decoded string and by prefix against another.
     */
    private static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(decryptString(new byte[]{}, 88)) ||
                manufacturer.toLowerCase().startsWith(decryptString(new byte[]{}, 230));
    }

    /**
     * On devices that fail the manufacturer check, supportState is never queried and -1 is
     * returned.
     */
    public int getSupportState() {
        if (supportState == -1 && isTargetManufacturer()) {
            supportState = querySupportState(context);
        }

        return supportState;
    }

    /**
     * The flag becomes 1 or 0 when it equals one of two decoded strings; any other value, null, or
     * an exception gives 2.
     */
    private int querySupportState(Context context) {
        try {
            String support = SystemIdUtil.getSupportFlag(context);
            if (decode(new byte[]{-39}, 232).equals(support)) {
                return 1;
            } else if (decode(new byte[]{-4}, 204).equals(support)) {
                return 0;
            }
        } catch (Exception ignore) {}

        return 2;
    }

    /**
     * On the SDK path the value arrives later through the listener, so this call returns the
     * current field, possibly null.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                // 取Provider
                oaid = SystemIdUtil.getOaid(context);
            } else {
                // 取SDK 会延迟返回值
                initSdk(context);
            }
        }

        return oaid;
    }

    /**
     * Same flow as getOaid; on the SDK path one initSdk call fills both oaid and vaid.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                // 取Provider
                vaid = SystemIdUtil.getVaid(context);
            } else {
                // 取SDK 会延迟返回值
                initSdk(context);
            }
        }

        return vaid;
    }
}
