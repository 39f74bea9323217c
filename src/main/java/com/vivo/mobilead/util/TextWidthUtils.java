/*
 * Measures text width, counting half a unit for narrow characters and one unit for the rest, and
 * cuts text to a width limit. getTextWidth treats codes 0 to 127 as narrow and rounds the total
 * up, while truncateToWidth decides by encoded byte length and keeps characters while the running
 * width stays within the limit.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

/**
 * 计算识别文字的长度， 0-127的字符为英文字符，编码后为3个字节的字符按中文计算
 */
public class TextWidthUtils {

    /**
     * 是否是ascii码
     */
    private static boolean isAsciiChar(char c){
        // Integer division by 0x80 is zero only for codes 0 to 127.
        return c/0x80==0;
    }

    /**
     * 计算字体宽度
     */
    public static double getTextWidth(String text) {
        if (text == null)
            return 0;
        double w = 0;
        char[] chars = text.toCharArray();
        for (char c : chars) {
            w = isAsciiChar(c) ? w + 0.5 : w + 1;//ASCII字符算半个中文字宽度
        }
        // For example, "ab中" totals 0.5+0.5+1 = 2, and "abc" totals 1.5, which rounds up to 2.
        return Math.ceil(w);
    }

    /**
     * 按字体宽度截取字符串 按字长度截取
     */
    public static String truncateToWidth(String text, int textWidth) {
        try {
            if (TextUtils.isEmpty(text) || textWidth < 1) {
                return "";
            }
            // Only a limit strictly above the rounded width returns the text unchanged, so an
            // equal width still goes through the loop.
            if (textWidth > getTextWidth(text)) {
                return text;//如果获取最大字数大于字符串长度，直接返回字符串
            }
            StringBuffer sb = new StringBuffer();
            double w = 0;
            char[] chars = text.toCharArray();
            for (char c : chars) {
                byte[] charBuffer = String.valueOf(c).getBytes(StringDecoder.decode(new byte[]{}, 98));
                // With limit 1 and "中a", the width is 1 after the first character, then 1.5
                // exceeds the limit, so "中" is returned.
                w = charBuffer.length == 3 ?  w + 1 : w + 0.5;
                if (w <= textWidth) {
                    sb.append(c);
                } else {
                    break;
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the text is cut by character count instead of by width.
            return text.length() > textWidth ? text.substring(0, textWidth) : text;
        }
    }

}
