/*
 * Reads an XML check specification from a stream and builds a CheckSpec listing components,
 * services, activities with their intent filters, bundle entries, permissions, metadata names and
 * libraries. parseConfig walks the pull parser's events in order and acts only on start tags,
 * matching each tag name against decoded constants. Two locals carry state between tags: component
 * holds the latest component-like element and filter the latest intent filter. Filter child tags
 * must therefore come after the filter tag they belong to, which in turn comes after its
 * component. The stream is closed before returning, whether parsing succeeded or not.
 */
package com.vivo.unionsdk.config2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream; otherwise it returns a CheckSpec, which may be partly
     * filled if an exception stopped parsing part-way.
     */
    public static CheckSpec parseConfig(final Context context, InputStream inputStream) {
        if (inputStream == null) return null;
        CheckSpec checkSpec = new CheckSpec();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The encoding name is decoded at run time; if setInput fails, the catch below returns
            // the still empty CheckSpec.
            parser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 34));
            int eventType = parser.getEventType();
            String tagName; // 标签名
            // Neither local is reset on end tags, so each keeps its value until a later tag of the
            // same kind replaces it.
            BaseComponent component = null;
            IntentFilter filter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                tagName = parser.getName();
                switch (eventType) { // 状态
                    case XmlPullParser.START_DOCUMENT: // 文档开始
                        break;
                    case XmlPullParser.START_TAG: // 开始元素
                        if (StringDecoder.decode(new byte[]{}, 40).equals(tagName)) {
                            String className = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 14));
                            if (!TextUtils.isEmpty(className)) {
                                // A placeholder inside the class name is swapped for the host
                                // package name; the isEmpty guard keeps a missing attribute from
                                // reaching replace as null.
                                className = className.replace(StringDecoder.decode(new byte[]{}, 134), context.getPackageName());
                            }
                            ActivityComponent activity = new ActivityComponent(className);
                            String flag = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 107));
                            // Helpers.stringToBoolean is given true as its default, so only a flag
                            // it reads as false takes this branch; otherwise the entry is added as
                            // a component and gets a theme.
                            if (!Helpers.stringToBoolean(flag, true)) {
                                checkSpec.addService(activity);
                            } else {
                                checkSpec.addComponent(activity);
                                int theme = 0;
                                String themeName = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 203));
                                if (!TextUtils.isEmpty(themeName)) {
                                    // The part after the last separator becomes the resource name;
                                    // with no separator lastIndexOf gives -1, so +1 is 0 and the
                                    // whole string is used; a trailing separator leaves an empty
                                    // name and theme stays 0.
                                    String resName = themeName.substring(themeName.lastIndexOf(StringDecoder.decode(new byte[]{}, 33)) + 1, themeName.length());
                                    if (!TextUtils.isEmpty(resName)) {
                                        // getIdentifier returns 0 when no matching resource
                                        // exists, which is the same value used when no theme
                                        // attribute is given.
                                        theme = context.getResources().getIdentifier(resName, StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 57));
                                    }
                                }
                                activity.setTheme(theme);
                            }
                            // Becoming the current component lets a following filter tag attach
                            // its IntentFilter to this activity.
                            component = activity;
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 223).equals(tagName)) {
                            String className = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 242));
                            ActivityComponent activity = new ActivityComponent(className);
                            // The activity becomes current even when it is not added below, so its
                            // filters are still collected on the object.
                            component = activity;
                            final String flag = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 185));
                            if (!Helpers.stringToBoolean(flag, true)) {
                                checkSpec.addActivity(activity);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 21).equals(tagName)) {
                            final String className = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 97));
                            // A BaseComponent is not an ActivityComponent, so filter tags after it
                            // create filters that are attached to nothing.
                            component = new BaseComponent(className);
                            final String flag = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 130));
                            if (!Helpers.stringToBoolean(flag, true)) {
                                checkSpec.addComponent(component);
                            }
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 255).equals(tagName)) {
                            // A fresh filter replaces the previous one, so action, category and
                            // data tags after this point go only to it.
                            filter = new IntentFilter();
                            if (component instanceof ActivityComponent) {
                                ((ActivityComponent) component).addIntentFilter(filter);
                            }
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 195).equals(tagName)) {
                            final String action = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 8));
                            // With no earlier filter tag, filter is still null, this call throws,
                            // and the catch below ends parsing with the entries gathered so far.
                            filter.addAction(action);
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 122).equals(tagName)) {
                            final String category = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 143));
                            filter.addCategory(category);
                        } else if (StringDecoder.decode(new byte[]{}, 85).equals(tagName)) {
                            String scheme = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 142));
                            if (!TextUtils.isEmpty(scheme)) {
                                String tag = EncryptedStringDecoder.decryptString(new byte[]{}, 91);
                                String packageName = context.getPackageName();
                                // The scheme gets the same placeholder-to-package-name
                                // substitution as class names, so one spec file fits any host app.
                                filter.addDataScheme(scheme.replace(tag, packageName));
                            }
                            String authority = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 229));
                            if (!TextUtils.isEmpty(authority)) {
                                // A null port makes the authority match on host alone.
                                filter.addDataAuthority(authority, null);
                            }
                            String path = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 46));
                            if (!TextUtils.isEmpty(path)) {
                                // PATTERN_LITERAL means the path must match exactly, with no
                                // wildcard handling.
                                filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 175).equals(tagName)) {
                            String className = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 71));
                            component = new BaseComponent(className);
                            // Unlike the other component tags, this one is added unconditionally,
                            // with no flag check.
                            checkSpec.addService(component);
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 209).equals(tagName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 216));
                            String value = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 183));
                            // For one specific entry name the value in the file is ignored and a
                            // fixed decoded value is used instead.
                            if (EncryptedStringDecoder.decryptString(new byte[]{}, 150).equals(name)) {
                                value = EncryptedStringDecoder.decryptString(new byte[]{}, 24);
                            }
                            // The entry is stored in component, replacing the previous component,
                            // so a later filter tag no longer sees the earlier one.
                            component = new BundleEntry(name, value);
                            checkSpec.addBundle((BundleEntry) component);
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 224).equals(tagName)) {
                            String flag = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 93));
                            // As in the branches below, the name is recorded only when the flag
                            // reads as false; otherwise the tag is skipped entirely.
                            if (!Helpers.stringToBoolean(flag, true)) {
                                String name = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 121));
                                checkSpec.addPermission(name);
                            }
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 139).equals(tagName)) {
                            String flag = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 227));
                            if (!Helpers.stringToBoolean(flag, true)) {
                                String name = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 105));
                                checkSpec.addMetaData(name);
                            }
                        } else if (EncryptedStringDecoder.decryptString(new byte[]{}, 3).equals(tagName)) {
                            String flag = parser.getAttributeValue(null, EncryptedStringDecoder.decryptString(new byte[]{}, 191));
                            if (!Helpers.stringToBoolean(flag, true)) {
                                String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 78));
                                checkSpec.addLibrary(name);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG: // 结束元素
                        break;
                    default:
                        break;
                }
                // Advancing here at the bottom means the START_DOCUMENT event read before the loop
                // is also handled by the switch.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse or attribute error lands here, is logged, and leaves the loop.
            LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 11), EncryptedStringDecoder.decryptString(new byte[]{}, 85), e);
        } finally {
            if (inputStream != null) {
                try {
                    // The stream is closed on every path, and a failing close is silently ignored.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after normal completion and after a caught exception alike.
        return checkSpec;
    }
}
