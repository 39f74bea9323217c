/*
 * Forwards each event string to an SDK that it reaches only through reflection. init(Context)
 * stores the context, and onEvent needs it to be set first. The first onEvent sets up the SDK and
 * a database helper once under a lock. Every onEvent then builds a request object around the event
 * and passes it to a static report method. Reflected constructor and method handles are kept in
 * fields after first use.
 */
package com.vivo.httpdns.stats;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A collector that initializes an SDK reflectively and reports events to it using reflection.
 */
public class ReflectiveInitCollector extends BaseCollector {

    /**
     * Guards the one-time setup in onEvent. It is set after setup has been attempted, whether or
     * not that setup worked, so a failed setup is not retried by later events.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays null until init(Context) runs. While it is null, onEvent drops events.
     */
    private Context context;
    /**
     * Starts null and is filled by the first onEvent that reaches the reporting step. Later calls
     * reuse it.
     */
    private Constructor<?> requestConstructor = null;
    private Method reportMethod = null;

    private static final String primaryKey = null;
    private static final String secondaryKey = null;

    private static final String tertiaryKey = null;
    private static final String quaternaryKey = null;
    private static final String quinaryKey = null;
    private static final String senaryKey = null;
    private static final String septenaryKey = null;
    /**
     * Zero, passed as the int argument to the two int setters in the setup.
     */
    private static final int defaultCode = 0;

    /**
     * 初始化反射调用相关配置。
     */
    private void initSdkReflectively() {
        try {
            // The class must have a no-argument constructor that can be called. If not, the
            // InstantiationException or IllegalAccessException handler below logs it and setup
            // ends.
            Class<?> sdkClass = Class.forName(StringDecoder.decode(new byte[]{}, 140));
            Object sdkInstance = sdkClass.newInstance();

            // Each setter is found by its decoded name with a fixed parameter type. If any is
            // missing, a NoSuchMethodException jumps to the outer handler and skips every later
            // step, including the manager calls.
            Method setToken = sdkClass.getMethod(EncryptedStringDecoder.decode(new byte[]{}, 175), String.class);
            setToken.setAccessible(true);
            setToken.invoke(sdkInstance, StringDecoder.decode(new byte[]{}, 113));

            Method setAppId = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 5), String.class);
            setAppId.setAccessible(true);
            setAppId.invoke(sdkInstance, StringDecoder.decode(new byte[]{}, 69));

            Method setDebug = sdkClass.getMethod(EncryptedStringDecoder.decode(new byte[]{}, 80), String.class);
            setDebug.setAccessible(true);
            setDebug.invoke(sdkInstance, EncryptedStringDecoder.decode(new byte[]{}, 59));

            Method setBaseUrl = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 38), String.class);
            setBaseUrl.setAccessible(true);
            setBaseUrl.invoke(sdkInstance, EncryptedStringDecoder.decode(new byte[]{}, 220));

            Method setPeriod = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 75), int.class);
            setPeriod.setAccessible(true);
            setPeriod.invoke(sdkInstance, defaultCode);

            Method setBulkSize = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 117), int.class);
            setBulkSize.setAccessible(true);
            setBulkSize.invoke(sdkInstance, defaultCode);

            // A missing method here is only logged; initialization goes on
            try {
                Method setEncrypt = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 33), boolean.class);
                setEncrypt.setAccessible(true);
                setEncrypt.invoke(sdkInstance, false);

                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 209),
                            EncryptedStringDecoder.decode(new byte[]{}, 140));
                }
            } catch (NoSuchMethodException e) {
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 217),
                        EncryptedStringDecoder.decode(new byte[]{}, 54) + e.getMessage());
            }

            // The config is read only after all setters have run, so it carries the values set
            // above.
            Method getConfig = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 120));
            getConfig.setAccessible(true);
            Object sdkConfig = getConfig.invoke(sdkInstance);
            Class<?> managerClass = Class.forName(StringDecoder.decode(new byte[]{}, 118));
            Class<?> configClass = Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 27));

            // The receiver is null, so this is a static call on the manager class. It takes a
            // decoded string and the config object, and its second parameter type is the config
            // class loaded by name just before.
            managerClass.getMethod(StringDecoder.decode(new byte[]{}, 224), String.class, configClass)
                    .invoke(null, EncryptedStringDecoder.decode(new byte[]{}, 220), sdkConfig);

            // This is also static. It receives the context stored by init(Context), which onEvent
            // has already checked is not null.
            Method initMethod = managerClass.getMethod(EncryptedStringDecoder.decode(new byte[]{}, 156),
                    Context.class, String.class, String.class);
            initMethod.invoke(null, context, EncryptedStringDecoder.decode(new byte[]{}, 205),
                    EncryptedStringDecoder.decode(new byte[]{}, 90));

            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 66),
                        StringDecoder.decode(new byte[]{}, 222));
            }
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 100),
                    EncryptedStringDecoder.decode(new byte[]{}, 62) + e.getMessage());
            return;
        } catch (InvocationTargetException e) {
            HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 194),
                    EncryptedStringDecoder.decode(new byte[]{}, 218) + e.getMessage());
            return;
        } catch (IllegalAccessException e) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 231) + e.getMessage());
            return;
        } catch (InstantiationException e) {
            HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 38),
                    EncryptedStringDecoder.decode(new byte[]{}, 1) + e.getMessage());
            return;
        } catch (ClassNotFoundException e) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 126),
                    StringDecoder.decode(new byte[]{}, 170) + e.getMessage());
            return;
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String param) {
        // Without a context there is no setup and no report. The event is logged through
        // android.util.Log and then lost.
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 183));
            return;
        }

        // Double-checked locking on the AtomicBoolean itself. Threads that arrive during setup
        // wait on the monitor, then see the flag set and skip the block.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdkReflectively();

                    try {
                        // The database helper is started by a static call after the SDK setup. It
                        // catches Throwable, so any failure here is logged only in debug mode and
                        // does not stop the flag from being set.
                        Class<?> sqliteClass = Class.forName(StringDecoder.decode(new byte[]{}, 149));
                        Method initSqliteMethod = sqliteClass.getMethod(StringDecoder.decode(new byte[]{}, 133), String.class);
                        initSqliteMethod.invoke(null, EncryptedStringDecoder.decode(new byte[]{}, 140));
                    } catch (Throwable ex) {
                        if (HttpDnsLogger.debugEnabled) {
                            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 157),
                                    StringDecoder.decode(new byte[]{}, 104) + ex);
                        }
                    }
                    initialized.set(true);
                }
            }
        }

        // The event goes into a one-entry map under a decoded key. A null param is stored as a
        // null value, which HashMap allows.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecoder.decode(new byte[]{}, 117), param);

        try {
            if (requestConstructor == null) {
                requestConstructor = Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 87)).
                        getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The request is built from a decoded first argument, two empty strings and the event
            // map. This matches the four-parameter constructor looked up above.
            Object baseRequest = requestConstructor.newInstance(StringDecoder.decode(new byte[]{}, 177), "", "", eventMap);

            if (reportMethod == null) {
                // The second parameter type of the report method is a class loaded by its decoded
                // name. The method is static, so it is invoked with a null receiver.
                reportMethod = Class.forName(StringDecoder.decode(new byte[]{}, 198)).
                        getMethod(EncryptedStringDecoder.decode(new byte[]{}, 155), String.class, Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 232)));
            }
            reportMethod.invoke(null, EncryptedStringDecoder.decode(new byte[]{}, 112), baseRequest);

            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 133),
                        EncryptedStringDecoder.decode(new byte[]{}, 240) + param);
            }
        } catch (Exception ex) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 122),
                        StringDecoder.decode(new byte[]{}, 177) + ex);
            }
        }
    }
}
