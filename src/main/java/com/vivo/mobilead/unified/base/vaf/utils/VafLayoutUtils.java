/*
 * Layout helpers for virtual-view ad templates. They parse a four-value rect string into a
 * SizeSpec of pixel values, convert values through the view manager's rp2px, read one field from a
 * view's JSON action parameter, and give base sizes for express ad styles. getWidthScale combines
 * getExpressSize with the requested express width and the screen width to give the share of the
 * screen the ad occupies. parseRectParam and getActionParamString report bad input by returning
 * null or an empty string instead of throwing.
 */
package com.vivo.mobilead.unified.base.vaf.utils;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.SizeSpec;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceScreenInfo;

import org.json.JSONObject;

/**
 * layout utils
 */
public final class VafLayoutUtils {
    /***
     * 解析rect参数，需要正好四个值
     */
    public static SizeSpec parseRectParam(VafContext vafContext, String propertyValue) {
        if (propertyValue == null) {
            return null;
        }
        // Trimming first keeps surrounding whitespace from failing the delimiter checks.
        propertyValue = propertyValue.trim();
        if (!propertyValue.startsWith(StringDecoder.decryptString(
                new byte[]{},
                150)) || !propertyValue.endsWith(StringDecoder.decryptString(
                new byte[]{}, 238))) {
            VVLog.e(StringDecoder.decryptString(new byte[]{}, 49),
                    StringDecoder.decryptString(
                            new byte[]{},
                            200));
            return null;
        }
        // Removes one character from each end, where the delimiters just checked sit.
        propertyValue = propertyValue.substring(1, propertyValue.length() - 1);

        String[] splitString = propertyValue.split(StringDecoder.decode(new byte[]{}, 143));
        // Exactly four pieces are required; the logged message appends the actual count.
        if (splitString.length != 4) {
            String errMsg = StringDecoder.decryptString(
                    new byte[]{},
                    114)
                    + splitString.length;

            VVLog.e(StringDecoder.decryptString(
                    new byte[]{},
                    131), errMsg);
            return null;
        }

        // Values end up in the order width, height, x, y.
        float[] value = new float[splitString.length];
        int i = 0;
        for (; i < splitString.length; i++) {
            try {
                if (splitString[i].endsWith(StringDecoder.decode(new byte[]{}, 164))) {
                    // The substring keeps all but the last character, since length - 2 + 1 is
                    // length - 1; a 5-character piece keeps its first 4. This branch parses the
                    // number without converting it.
                    String number = splitString[i].substring(0, splitString[i].length() - 2 + 1);
                    value[i] = Float.parseFloat(number);
                } else if (splitString[i].endsWith(StringDecoder.decryptString(new byte[]{}, 42))) {
                    String number =
                            splitString[i].substring(0, splitString[i].length() - 2 + 1);
                    // Goes through toPixels, so the value is truncated to an int before being
                    // stored as a float.
                    value[i] = toPixels(vafContext,
                            Float.parseFloat(number));
                } else {
                    // A piece with neither suffix is treated as dp and converted with dp2px.
                    value[i] = Utils.dp2px(Float.parseFloat(splitString[i]));
                }
            } catch (Exception e) {
                // Leaving the loop early keeps i below the length, which the check after the loop
                // turns into a null result.
                break;
            }
        }
        if (i != splitString.length) {
            return null;
        }

        SizeSpec sizeSpec = new SizeSpec();
        sizeSpec.setWidth(value[0]);
        sizeSpec.setHeight(value[1]);
        sizeSpec.setX(value[2]);
        sizeSpec.setY(value[3]);

        return sizeSpec;
    }

    /***
     * 将实际单位转换成像素
     */
    public static int toPixels(VafContext vafContext, double value) {
        // Without a context or a view manager, the value is truncated toward zero; for example,
        // 12.7 becomes 12.
        if (vafContext == null) {
            return (int) value;
        }
        ViewManager vm = vafContext.getViewManager();
        if (vm != null) {
            return vm.rp2px(value);
        }
        return (int) value;
    }

    /***
     * 从ActionParam中获取字段值
     */
    public static String getActionParamString(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // The value must pass both the Android and the engine's emptiness checks before it is
        // parsed.
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        String paramValue;
        try {
            JSONObject json = new JSONObject(actionParam);
            // A malformed JSON string yields an empty string; otherwise the field is read by
            // JsonParserUtil.
            paramValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 22), json);
        } catch (Exception e) {
            return "";
        }
        return paramValue;
    }

    /**
     * 获取模板广告大小
     */
    public static int[] getExpressSize(int styleType) {
        // The default of 240x210 covers every unlisted style. Each pair is width then height; for
        // example, style 7 gives 131 wide by 292 tall.
        int[] expressSize = new int[]{240, 210};
        switch (styleType) {
            case 1:
                expressSize = new int[]{240, 173};
                break;
            case 2:
                expressSize = new int[]{240, 125};
                break;
            case 3:
                expressSize = new int[]{240, 100};
                break;
            case 4:
                expressSize = new int[]{240, 100};
                break;
            case 5:
                expressSize = new int[]{240, 210};
                break;
            case 6:
                expressSize = new int[]{240, 210};
                break;
            case 7:
                expressSize = new int[]{131, 292};
                break;
            default:
                break;
        }
        return expressSize;
    }


    /**
     * Returns the requested width divided by the screen width. For example, with no width set (-1
     * becomes 360) on a 1080 screen and style 1, 360 is within 240..1080, giving 0.333. Outside
     * the adParams/context check, the result is 1.
     */
    public static float getWidthScale(AdParams adParams, Context context, int expressType) {
        if (adParams != null && context != null) {
            int screenWidth = DeviceScreenInfo.getScreenWidthPx(context);
            // Guards the division below; a zero width would otherwise produce an infinite ratio.
            if (screenWidth == 0) {
                return 1;
            }
            int[] expressSize = VafLayoutUtils.getExpressSize(expressType);

            int width = (adParams != null && adParams.getNativeExpressWidth() != -1)
                    ? adParams.getNativeExpressWidth() : 360;
            // Clamps the width between the style's base width and the screen width. A width larger
            // than the screen gives a scale of exactly 1.
            if (width > screenWidth) {
                width = screenWidth;
            } else if (width < expressSize[0]) {
                width = expressSize[0];
            }
            return width * 1f / screenWidth;
        } else {
            return 1;
        }
    }
}
