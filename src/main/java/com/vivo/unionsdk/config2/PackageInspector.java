package com.vivo.unionsdk.config2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageInspector {

    private static Field findPublicField(Object obj, String str) throws NoSuchFieldException {
        Field field = obj.getClass().getField(str);
        field.setAccessible(true);
        return field;
    }
    
    private static void addActivities(ManifestInfo manifestInfo, Object obj, Boolean bool) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList == null) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(next, EncryptedStringDecoder.decode(new byte[]{}, 212)).get(next);
            ActivityComponent activityComponent2 = new ActivityComponent(activityInfo.name);
            activityComponent2.setTheme(activityInfo.theme);
            ArrayList arrayList2 = (ArrayList) findPublicField(next, StringDecoder.decode(new byte[]{}, 28)).get(next);
            if (arrayList2 != null) {
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    activityComponent2.addIntentFilter((IntentFilter) it2.next());
                }
            }
            if (bool.booleanValue()) {
                manifestInfo.addReceiver(activityComponent2);
            } else {
                manifestInfo.addActivity(activityComponent2);
            }
        }
    }
    
    private static void addServices(ManifestInfo manifestInfo, Object obj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList == null) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            manifestInfo.addService(new BaseComponent(((ServiceInfo) findDeclaredField(next, StringDecoder.decode(new byte[]{}, 72)).get(next)).name));
        }
    }
    
    private static void addNames(ManifestInfo manifestInfo, ArrayList<String> arrayList) {
        if (arrayList == null) {
            return;
        }
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            manifestInfo.addName(new BaseComponent(it.next()));
        }
    }
    
    private static void addBundle(ManifestInfo manifestInfo, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        manifestInfo.setBundle(bundle);
    }
    public static ManifestInfo parsePackage(Context context) {
        ApplicationInfo applicationInfo;
        Method findMethod;
        Object obj = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return null;
        }
        try {
            ManifestInfo manifestInfo = new ManifestInfo();
            boolean z = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            Object newInstance = newInstance(EncryptedStringDecoder.decode(new byte[]{}, 68), z ? new Class[]{String.class} : null, z ? new Object[]{applicationInfo.sourceDir} : null);
            if (z) {
                findMethod = findMethod(newInstance, StringDecoder.decode(new byte[]{}, 177), File.class, String.class, DisplayMetrics.class, Integer.TYPE);
            } else {
                findMethod = findMethod(newInstance, EncryptedStringDecoder.decode(new byte[]{}, 112), File.class, Integer.TYPE);
            }
            Method method = findMethod;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            if (z) {
                obj = method.invoke(newInstance, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0);
            } else {
                obj = method.invoke(newInstance, new File(applicationInfo.sourceDir), 0);
            }
            Object obj2 = obj;
            addActivities(manifestInfo, findDeclaredField(obj2, EncryptedStringDecoder.decode(new byte[]{}, 47)).get(obj2), false);
            addActivities(manifestInfo, findDeclaredField(obj2, EncryptedStringDecoder.decode(new byte[]{}, 73)).get(obj2), true);
            addServices(manifestInfo, findDeclaredField(obj2, EncryptedStringDecoder.decode(new byte[]{}, 125)).get(obj2));
            addNames(manifestInfo, (ArrayList) findDeclaredField(obj2, EncryptedStringDecoder.decode(new byte[]{}, 110)).get(obj2));
            addBundle(manifestInfo, (Bundle) findDeclaredField(obj2, EncryptedStringDecoder.decode(new byte[]{}, 103)).get(obj2));
            return manifestInfo;
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 101), e);
            return null;
        }
    }

    private static Method findMethod(Object obj, String str, Class<?>... clsArr) throws NoSuchMethodException {
        Method declaredMethod = obj.getClass().getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    private static Object newInstance(String str, Class<?>[] clsArr, Object[] objArr) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> declaredConstructor;
        Class<?> cls = Class.forName(str);
        if (clsArr == null) {
            declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
        } else {
            declaredConstructor = cls.getDeclaredConstructor(clsArr);
        }
        if (objArr == null) {
            return declaredConstructor.newInstance(new Object[0]);
        }
        return declaredConstructor.newInstance(objArr);
    }

    private static Field findDeclaredField(Object obj, String str) throws NoSuchFieldException {
        Field declaredField = obj.getClass().getDeclaredField(str);
        if (declaredField == null) {
            declaredField = obj.getClass().getField(str);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
