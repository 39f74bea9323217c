/*
 * Looks up a method by reflection and calls it with each of four fixed keys, collecting the
 * non-empty results in a map. The class name, method name and keys are each decoded twice: first
 * by StringDecoder, then by CodecUtils.decodeHexString. Any exception ends the loop, so the map
 * keeps only the keys read before the failure.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.antifraud.codec.CodecUtils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 属性读取工具
 * 通过反射加载一个类，调用其单个 String 参数的方法读取若干属性值
 * 类名、方法名与属性 key 均以编码形式保存
 */
public final class SystemPropertyReader {

    /**
     * 读取所有指定的属性，返回 key 到 value 的映射 Map
     * 只返回非空的属性值
     */
    public static HashMap<String, String> getSystemProperties() {
        HashMap<String, String> result = new HashMap<>();
        try {
            // The class is loaded through the class loader that loaded Context, not through the
            // caller's loader.
            Class<?> systemPropertiesClass = Context.class.getClassLoader().loadClass(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 208)));
            Method getString = systemPropertiesClass.getMethod(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 160)), new Class[]{String.class});
            getString.setAccessible(true);

            List<String> propKeys = new ArrayList<>();
            propKeys.add(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 93)));
            propKeys.add(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 162)));
            propKeys.add(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 161)));
            propKeys.add(CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 140)));

            for (String key : propKeys) {
                // The Class object is passed as the receiver. Method.invoke ignores the receiver
                // for a static method, while an instance method would throw here and the catch
                // would end the loop.
                String value = (String) getString.invoke(systemPropertiesClass, key);
                // Null and empty values are skipped, so a key with no value is left out of the map
                // rather than mapped to "".
                if (value != null && !value.isEmpty()) {
                    result.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
