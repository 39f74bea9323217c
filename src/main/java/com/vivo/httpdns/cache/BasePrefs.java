/*
 * Maps a subclass's annotated fields to an Android SharedPreferences file through reflection. The
 * constructor builds the file name from the class-level PrefEntry annotation and/or the argument.
 * On its first call, readAll scans the PrefKey fields into a key-to-FieldInfo map and loads each
 * stored value into its field, decrypting String fields of the encrypt group. apply and commit
 * copy the current field values back through an editor, encrypting the same fields and optionally
 * keeping only one group. Until readAll has run, apply and commit write nothing, because update
 * returns null while the map is unset.
 */
package com.vivo.httpdns.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.device.AesCipher;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BasePrefs {

    /**
     * Group id for PrefKey fields whose String values are encrypted with AesCipher on write and
     * decrypted on read; non-String fields in this group are stored as-is.
     */
    public static final int GROUP_ENCRYPT = 1;
    private static final String TAG = null;

    /**
     * Passed to apply/commit to mean no group filter; the no-argument overloads use it.
     */
    private static final int GROUP_ALL = -1;

    /**
     * Default group of PrefKey, stored without encryption.
     */
    private static final int GROUP_PRIORITY = 0;

    /**
     * Type codes produced by getClassType and switched on by read and write to pick the
     * SharedPreferences accessor; getClassType never returns TYPE_Un_know, it throws instead.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;


    /**
     * Serialises readAll, apply and commit; toString and toSimpleString read fields without taking
     * it.
     */
    private final Object mLock = new Object();

    private SharedPreferences mPreference;
    private String             mFileName;
    /**
     * Set true after the first full load, so every later readAll call returns at once, even with
     * forceAssign.
     */
    private boolean            mFetchDefaultValue;
    public Context mContext;


    /**
     * Key to field metadata, built lazily by the first readAll; stays null until then.
     */
    private Map<String, BasePrefs.FieldInfo> mKeyValues;

    /**
     * Leaves mPreference and mFileName unset, so reading and writing need the two-argument
     * constructor.
     */
    public BasePrefs() {
    }

    /**
     * The file name comes from the PrefEntry value and the argument: both present joins them with
     * a fixed separator, only one present uses that one alone, and neither present throws
     * IllegalAccessError.
     */
    public BasePrefs(Context context, String fileName) {
        mContext = context;
        mFetchDefaultValue = false;

        String entryValue = getEntryName();
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(entryValue)) {
                mFileName = entryValue + EncryptedStringDecoder.decryptString(new byte[]{}, 188) + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = entryValue;
        }


        // 如果两个都没指定文件名
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(EncryptedStringDecoder.decryptString(new byte[]{}, 57));
        }

        // MODE_PRIVATE keeps the file readable only by this app's uid.
        mPreference = context.getSharedPreferences(mFileName,
                Context.MODE_PRIVATE);
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public BasePrefs readAll() {
        return readAll(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * Queues an asynchronous write of the chosen group; does nothing if readAll has never built
     * the field map.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    //保存内存的值到xml
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
            return false;
        }
    }


    /**
     * With forceAssign, each field's current in-memory value replaces the captured default first,
     * so it becomes the fallback when the key is absent; this only matters on the first call,
     * since later calls skip the loop.
     */
    public BasePrefs readAll(boolean forceAssign) {

        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }

            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    FieldInfo fieldInfo = entry.getValue();

                    if (forceAssign) {
                        FieldInfo.setValue(fieldInfo, get(FieldInfo.getField(fieldInfo)));
                    }

                    // 非加密group，直接读取;否则，先读取，再解密
                    Object value = read(key, FieldInfo.getType(fieldInfo), FieldInfo.getValue(fieldInfo));

                    // The != is a reference check: when the key is absent getString returns the
                    // very default object, so an unstored default is assigned as-is rather than
                    // decrypted.
                    if (value != null && value != FieldInfo.getValue(fieldInfo) && FieldInfo.getGroup(fieldInfo) == GROUP_ENCRYPT
                            && FieldInfo.getType(fieldInfo) == TYPE_String) {
                        try {
                            String result = AesCipher.decrypt((String) value,
                                    EncryptedStringDecoder.decryptString(new byte[]{}, 92),
                                    StringDecoder.decode(new byte[]{}, 15));
                            set(FieldInfo.getField(fieldInfo), result);

                        } catch (Exception e) {
                            // If decryption fails the field is not assigned and keeps its previous
                            // value.
                            if (HttpDnsLogger.debugEnabled) {
                                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 104),
                                        EncryptedStringDecoder.decryptString(new byte[]{}, 243) +
                                                FieldInfo.getField(fieldInfo).getName(), e);
                            }
                        }
                    } else {
                        set(FieldInfo.getField(fieldInfo), value);
                    }
                }
                // Marks the load done so stored values never overwrite fields changed in memory
                // afterwards.
                mFetchDefaultValue = true;
            }
        }
        return this;
    }


    /**
     * Walks from the runtime class up through its superclasses, stopping before BasePrefs, and
     * records each field that has a PrefKey with a non-empty key. The same key on two fields
     * anywhere in that chain throws IllegalArgumentException, and an unsupported field type throws
     * from getClassType.
     */
    private Map<String, FieldInfo> initKeyParams() {
        Class clz = getClass();
        // 获取所有的Key_Value
        Map<String, FieldInfo> keyValues = new HashMap<>();

        //包含父类的属性一起添加
        while (clz != null) {
            if (clz == BasePrefs.class) {            //到了基类不添加
                break;
            }

            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAnnotationPresent(PrefKey.class)) {
                    continue;
                }

                PrefKey prefKey = field.getAnnotation(PrefKey.class);
                String key = prefKey.value();
                int group = prefKey.group();
                // 未指定key则跳过
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // 一个prefs名字中不能有相同的key
                if (keyValues.containsKey(key)) {
                    throw new IllegalArgumentException(EncryptedStringDecoder.decryptString(new byte[]{}, 58) + key + StringDecoder.decode(new byte[]{}, 50));
                }


                int iType = getClassType(field.getType());

                // The field's value at scan time, normally its initializer, becomes the default
                // handed to read.
                keyValues.put(key, new FieldInfo(group, field, iType, get(field)));
            }
            clz = clz.getSuperclass();
        }

        return keyValues;
    }

    /**
     * Returns the PrefEntry value of the nearest annotated class below BasePrefs, or "" when none
     * is annotated.
     */
    private String getEntryName() {
        Class clz = getClass();
        while (clz != null) {
            if (clz == BasePrefs.class) {
                break;
            }

            if (clz.isAnnotationPresent(PrefEntry.class)) {
                PrefEntry prefEntry = (PrefEntry) clz.getAnnotation(PrefEntry.class);
                if (prefEntry != null) {
                    return prefEntry.value();
                }
            }

            clz = clz.getSuperclass();
        }
        return "";
    }

    /**
     * Matches the declared type exactly, so boxed types such as Integer or a field declared as
     * HashSet rather than Set throw IllegalArgumentException.
     */
    private int getClassType(Class<?> clz) {
        if (clz == String.class) {
            return TYPE_String;
        } else if (clz == boolean.class) {
            return TYPE_boolean;
        } else if (clz == short.class) {
            return TYPE_short;
        } else if (clz == int.class) {
            return TYPE_int;
        } else if (clz == long.class) {
            return TYPE_long;
        } else if (clz == float.class) {
            return TYPE_float;
        } else if (clz == Set.class) {
            return TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptString(new byte[]{}, 80) + clz.getName());
        }
    }

    /**
     * Returns null if reflection fails for any reason.
     */
    private Object get(Field field) {
        Object object = null;
        try {
            //设置为可访问, 如private的属性, 也可以获取到值
            field.setAccessible(true);
            object = field.get(this);
        } catch (Throwable throwable) {
            //ignore
        }
        return object;
    }

    /**
     * Failures are swallowed; for example assigning null to a primitive field throws
     * IllegalArgumentException inside and leaves the field unchanged.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable throwable) {
            //ignore
        }
    }

    private Object read(String field, int type, Object defaultValue) {
        Object value = null;
        switch (type) {
            case TYPE_String:
                value = mPreference.getString(field, (String) defaultValue);
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(field, (boolean) defaultValue);
                break;
            case TYPE_short:
                // Shorts are stored as ints, so the stored int is cast back, keeping only its low
                // 16 bits.
                value = (short) mPreference.getInt(field, (Short) defaultValue);
                break;
            case TYPE_int:
                // SharedPreferences throws ClassCastException when the key holds a long, so the
                // value is reread with getLong using the default widened; the result is then a
                // Long, not an Integer.
                try {
                    value = mPreference.getInt(field, (int) defaultValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 167) + field + StringDecoder.decode(new byte[]{}, 234) + type, e);
                    }
                    long defaultval = 0;
                    if (defaultValue instanceof Integer) {
                        defaultval = (int) defaultValue;
                    } else if (defaultValue instanceof Long) {
                        defaultval = (long) defaultValue;
                    }
                    value = mPreference.getLong(field, defaultval);
                }
                break;
            // The reverse case: a stored int is reread with getInt, and a Long default is narrowed
            // by intValue, so 5,000,000,000 becomes 705,032,704.
            case TYPE_long:
                try {
                    value = mPreference.getLong(field, (long) defaultValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 85), EncryptedStringDecoder.decryptString(new byte[]{}, 187) + field + EncryptedStringDecoder.decryptString(new byte[]{}, 46) + type, e);
                    }
                    int defaultval = 0;
                    if (defaultValue instanceof Long) {
                        defaultval = ((Long) defaultValue).intValue();
                    } else if (defaultValue instanceof Integer) {
                        defaultval = (int) defaultValue;
                    }
                    value = mPreference.getInt(field, defaultval);
                }

                break;
            case TYPE_float:
                value = mPreference.getFloat(field, (float) defaultValue);
                break;
            case TYPE_StringSet:
                value = mPreference.getStringSet(field, (Set<String>) defaultValue);
                break;
            default:
                break;
        }
        return value;
    }

    //将属性写入到内存
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldInfo fieldInfo = entry.getValue();

                if (group != GROUP_ALL) {
                    if (FieldInfo.getGroup(fieldInfo) != group) {
                        continue;
                    }
                }

                Object object = get(FieldInfo.getField(fieldInfo));
                if (object != null && FieldInfo.getGroup(fieldInfo) == GROUP_ENCRYPT && FieldInfo.getType(fieldInfo) == TYPE_String) {
                    // An empty encrypted string is skipped, so the previously stored value for
                    // that key stays in the file; a failed encryption likewise writes nothing for
                    // the key.
                    if (TextUtils.isEmpty((String) object)) {
                        continue;
                    }
                    try {
                        String value = AesCipher.encrypt(
                                (String) object, StringDecoder.decode(new byte[]{}, 247),
                                EncryptedStringDecoder.decryptString(new byte[]{}, 124));
                        write(editor, key, FieldInfo.getType(fieldInfo), value);
                    } catch (Exception e) {
                        if (HttpDnsLogger.debugEnabled) {
                            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 193), EncryptedStringDecoder.decryptString(new byte[]{}, 91) +
                                    FieldInfo.getField(fieldInfo).getName(), e);
                        }
                    }
                } else {
                    // For a String field holding null, putString(key, null) removes the key, as
                    // the SharedPreferences editor defines.
                    write(editor, key, FieldInfo.getType(fieldInfo), object);
                }
            }
            return editor;
        }

        return null;
    }

    /**
     * Shorts go through putInt to match the getInt read in read.
     */
    private void write(SharedPreferences.Editor editor, String field, int type, Object value) {
        switch (type) {
            case TYPE_String:
                editor.putString(field, (String) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(field, (boolean) value);
                break;
            case TYPE_short:
                editor.putInt(field, (Short) value);
                break;
            case TYPE_int:
                editor.putInt(field, (int) value);
                break;
            case TYPE_long:
                editor.putLong(field, (long) value);
                break;
            case TYPE_float:
                editor.putFloat(field, (float) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(field, (Set<String>) value);
                break;
            default:
                break;
        }
    }

    /**
     * Lists each mapped field's name and current value, plus its key and the file name in the full
     * form; nothing is listed before readAll, and HashMap gives no fixed order.
     */
    private String toStringInner(boolean isSimple) {
        StringBuilder sb = new StringBuilder(EncryptedStringDecoder.decryptString(new byte[]{}, 53));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldInfo fieldInfo = entry.getValue();
                sb.append(FieldInfo.getField(fieldInfo).getName());
                if (!isSimple) {
                    sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 24)).append(key);
                }
                sb.append(StringDecoder.decode(new byte[]{}, 80)).append(get(FieldInfo.getField(fieldInfo))).
                        append(StringDecoder.decode(new byte[]{}, 24));
            }
        }

        sb.append(StringDecoder.decode(new byte[]{}, 252));
        if (!isSimple) {
            sb.append(StringDecoder.decode(new byte[]{}, 8)).append(mFileName)
                    .append(StringDecoder.decode(new byte[]{}, 16));
        }
        return sb.toString();
    }

    /**
     * Per-key metadata: group, reflected field, type code and the default passed to read; only the
     * default is mutable, through setValue.
     */
    public static class FieldInfo {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        public static Object getValue(FieldInfo fieldInfo) {
            return fieldInfo.value;
        }

        public static Field getField(FieldInfo fieldInfo) {
            return fieldInfo.field;
        }

        public static int getType(FieldInfo fieldInfo) {
            return fieldInfo.type;
        }

        public static int getGroup(FieldInfo fieldInfo) {
            return fieldInfo.group;
        }

        private FieldInfo(int group, Field field, int type, Object defaultValue) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = defaultValue;
        }

        /**
         * Returns the value it stored so the call can be used inline.
         */
        public static Object setValue(FieldInfo fieldInfo, Object value) {
            fieldInfo.value = value;
            return value;
        }
    }

    /**
     * Marks a field for persistence; an empty value leaves the field unmapped, and group selects
     * plain or encrypted String storage.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefKey {
        String value() default "";

        int     group() default GROUP_PRIORITY;

    }

    /**
     * Class-level name used as, or prefixed to, the preferences file name.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefEntry {
        // 文件名
        String value() default "";
    }
}
