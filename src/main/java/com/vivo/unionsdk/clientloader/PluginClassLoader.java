/*
 * Loads classes from a dex path, but sends class names that start with a decoded prefix straight
 * to a separately set fallback loader, and retries any failed local load there. Until
 * setFallbackLoader is called, the prefix rule is skipped.
 */
package com.vivo.unionsdk.clientloader;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Fallback loader, kept apart from the delegation parent passed to the constructor, which
     * DexClassLoader handles by itself.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(final String s, final String s2, final String s3, final ClassLoader classLoader) {
        super(s, s2, s3, classLoader);
    }

    public void setFallbackLoader(final ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    // 带指定前缀的类直接交给备用加载器，其余先自己加载，失败再交给备用加载器
    @Override
    public Class<?> loadClass(final String s, final boolean b) throws ClassNotFoundException {
        if (this.parentLoader != null && !TextUtils.isEmpty(s) && s.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 200))) {
            return this.parentLoader.loadClass(s);
        }
        try {
            return super.loadClass(s, b);
        }
        catch (Throwable t) {
            LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 135) + s);
            return this.parentLoader.loadClass(s);
        }
    }
}
