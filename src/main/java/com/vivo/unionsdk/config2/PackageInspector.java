/*
 * Builds a ManifestInfo for the running app by reading its own installed package file through
 * reflection. It constructs a class named by a decoded string and calls its parse method on the
 * app's sourceDir. It then reads named fields off the parse result and copies them into
 * ManifestInfo as activities, receivers, services, names and a bundle. Before Lollipop the parser
 * is built with the source path, and its parse method takes a file, a path, display metrics and
 * flags. From Lollipop on, a no-arg constructor and a file-plus-flags method are used. Any failure
 * along the way is logged and turns the whole result into null.
 */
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

    /**
     * Uses getField, so only public fields, inherited ones included, are found; an absent name
     * throws NoSuchFieldException rather than returning null.
     */
    private static Field findPublicField(Object target, String name) throws NoSuchFieldException {
        Field field = target.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }
    
    /**
     * Each list element must hold an ActivityInfo in a declared field and a filter list in a
     * public field. isReceiver picks which ManifestInfo list gets the entry, so one walk serves
     * both activities and receivers.
     */
    private static void addActivities(ManifestInfo manifestInfo, Object activities, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) activities;
        // Casting null to ArrayList succeeds, so a missing list just adds nothing.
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
            // An element without a filter list is still added, with an empty filter list.
            if (arrayList2 != null) {
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    activityComponent2.addIntentFilter((IntentFilter) it2.next());
                }
            }
            // Unboxing isReceiver means a null Boolean would throw here; the shown callers pass
            // only true or false.
            if (isReceiver.booleanValue()) {
                manifestInfo.addReceiver(activityComponent2);
            } else {
                manifestInfo.addActivity(activityComponent2);
            }
        }
    }
    
    /**
     * Only the ServiceInfo name is kept; service intent filters and theme are not read.
     */
    private static void addServices(ManifestInfo manifestInfo, Object services) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) services;
        if (arrayList == null) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            manifestInfo.addService(new BaseComponent(((ServiceInfo) findDeclaredField(next, StringDecoder.decode(new byte[]{}, 72)).get(next)).name));
        }
    }
    
    /**
     * Each string becomes a bare BaseComponent with no filters or theme.
     */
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
        // A null bundle is skipped, leaving ManifestInfo's bundle as it was.
        if (bundle == null) {
            return;
        }
        manifestInfo.setBundle(bundle);
    }
    public static ManifestInfo parsePackage(Context context) {
        ApplicationInfo applicationInfo;
        Method findMethod;
        Object parseResult = null;
        try {
            // Flags 0 ask for no extra data; only sourceDir is needed from the result.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            // A package that cannot be found yields null before any reflection is attempted.
            return null;
        }
        try {
            ManifestInfo manifestInfo = new ManifestInfo();
            // LOLLIPOP is API level 21, so API 20 and below take the path-based constructor and
            // the four-argument parse method.
            boolean isPreLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            // Passing null arrays makes newInstance pick and call the no-arg constructor.
            Object newInstance = newInstance(EncryptedStringDecoder.decode(new byte[]{}, 68), isPreLollipop ? new Class[]{String.class} : null, isPreLollipop ? new Object[]{applicationInfo.sourceDir} : null);
            if (isPreLollipop) {
                findMethod = findMethod(newInstance, StringDecoder.decode(new byte[]{}, 177), File.class, String.class, DisplayMetrics.class, Integer.TYPE);
            } else {
                findMethod = findMethod(newInstance, EncryptedStringDecoder.decode(new byte[]{}, 112), File.class, Integer.TYPE);
            }
            Method method = findMethod;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // setToDefaults gives the metrics valid values; they are passed only on the
            // pre-Lollipop call.
            displayMetrics.setToDefaults();
            if (isPreLollipop) {
                parseResult = method.invoke(newInstance, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0);
            } else {
                parseResult = method.invoke(newInstance, new File(applicationInfo.sourceDir), 0);
            }
            Object parsedPackage = parseResult;
            // false sends the first list to activities and true sends the second to receivers;
            // both are read from the same parse result.
            addActivities(manifestInfo, findDeclaredField(parsedPackage, EncryptedStringDecoder.decode(new byte[]{}, 47)).get(parsedPackage), false);
            addActivities(manifestInfo, findDeclaredField(parsedPackage, EncryptedStringDecoder.decode(new byte[]{}, 73)).get(parsedPackage), true);
            addServices(manifestInfo, findDeclaredField(parsedPackage, EncryptedStringDecoder.decode(new byte[]{}, 125)).get(parsedPackage));
            addNames(manifestInfo, (ArrayList) findDeclaredField(parsedPackage, EncryptedStringDecoder.decode(new byte[]{}, 110)).get(parsedPackage));
            addBundle(manifestInfo, (Bundle) findDeclaredField(parsedPackage, EncryptedStringDecoder.decode(new byte[]{}, 103)).get(parsedPackage));
            return manifestInfo;
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 101), e);
            return null;
        }
    }

    /**
     * getDeclaredMethod searches only the runtime class itself, private methods included, not its
     * superclasses.
     */
    private static Method findMethod(Object target, String name, Class<?>... clsArr) throws NoSuchMethodException {
        Method declaredMethod = target.getClass().getDeclaredMethod(name, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    /**
     * A null type or argument array becomes an empty array, so a null pair selects and invokes the
     * no-arg constructor.
     */
    private static Object newInstance(String className, Class<?>[] clsArr, Object[] objArr) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> declaredConstructor;
        Class<?> cls = Class.forName(className);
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

    /**
     * getDeclaredField searches the runtime class's own fields, private ones included, and
     * setAccessible lets get read them.
     */
    private static Field findDeclaredField(Object target, String name) throws NoSuchFieldException {
        Field declaredField = target.getClass().getDeclaredField(name);
        if (declaredField == null) {
            declaredField = target.getClass().getField(name);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
