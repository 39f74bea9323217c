/*
 * Static helpers for the ad network layer that parse query strings into key/value maps, pass those
 * maps to RequestSigner and either append the signature to a URL, return it or store it back into
 * the map. Other helpers flatten response headers, Base64- and URL-encode text, read or copy
 * streams, give an HTTPS connection its own SSL socket factory, serialise a map to JSON and
 * substitute click, touch and display values into URL macros. Every separator, key and charset
 * name is decoded at run time. Every method shown is static and none keeps state between calls.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.mobilead.cache.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends BaseTask {
    /**
     * Keeps only the first value of each header's list and drops entries with a null key; a null
     * or empty map gives an empty map, and each value list must be non-empty because get(0) throws
     * otherwise.
     */
    public static Map<String,String> flattenHeaders(Map<String,List<String>> headers){
        HashMap result = new HashMap();
        if(headers!=null){
            if(headers.size()==0){
                return result;
            }
            Iterator iterator = headers.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                if(entry.getKey()!=null){
                    result.put(entry.getKey(),((List)entry.getValue()).get(0));
                }
            }
        }
        return result;
    }


    //Base64编码
    public static String base64Encode(String base64Encode){
        try{
            // NO_WRAP keeps the Base64 output on one line; any failure, including a null argument,
            // is logged and the input is returned unchanged (null for null).
            byte[] encoded = Base64.encode(base64Encode.getBytes(), Base64.NO_WRAP);
            return new String(encoded, EncryptedStringDecoder.decryptString(new byte[]{}, 228));
        }catch(Exception e){
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 186),EncryptedStringDecoder.decryptString(new byte[]{}, 3),e);
            return base64Encode;
        }
    }

    //URL编码
    public static String urlEncode(String enString){
        try{
            // The charset name is decoded at run time; URLEncoder encodes spaces as '+', and on
            // failure, such as a null argument, the input comes back unencoded.
            return URLEncoder.encode(enString, StringDecoder.decode(new byte[]{}, 194));
        }catch(Exception e){
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 47),e);
            return enString;
        }
    }

    /**
     * Parses the URL's own query with URL-decoding, signs the URL with those parameters and
     * appends the signature as one more query parameter; if signing throws, the URL is returned
     * untouched.
     */
    public static String requestUrl(String url){
        HashMap params = parseQueryString(url,true);

        String signature;
        try{
            signature = RequestSigner.signRequest(EncryptedStringDecoder.decryptString(new byte[]{}, 47), url, params);
        }catch(Exception e){
            e.printStackTrace();
            return url;
        }

        try{
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 222), EncryptedStringDecoder.decryptString(new byte[]{}, 192) + signature);
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 39), signature);
            return url;
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Reads one named header, splits it into segments and returns the value of the first later
     * segment whose trimmed name matches and which splits into exactly two pieces. The first
     * segment is never examined. The default is returned when the header is absent or nothing
     * matches, and a null headers map throws.
     */
    public static String getCookieValue(Map<String, String> headers, String defaultValue) {
        String header = headers.get(StringDecoder.decode(new byte[]{}, 89));
        if(header != null) {
            String[] parts = header.split(EncryptedStringDecoder.decryptString(new byte[]{}, 144));
            for(int i = 1; i < parts.length; ++i) {
                String[] pair = parts[i].trim().split(StringDecoder.decode(new byte[]{}, 147));
                if(pair.length == 2 && pair[0].equals(StringDecoder.decode(new byte[]{}, 48))) {
                    return pair[1];
                }
            }
        }

        return defaultValue;
    }

    /**
     * Reads in 8 KB chunks until end of stream and does not close the input; an empty stream
     * yields an empty array.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        int count;
        try {
            while((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            outputStream.flush();
        }

        if (outputStream.toByteArray() != null) {
            return outputStream.toByteArray();
        } else {
            return new byte[0];
        }
    }



    /**
     * Passing null to init makes the context use the default key managers, trust managers and
     * random source, with the protocol name decoded at run time; if any step fails the connection
     * keeps the socket factory it already had.
     */
    public static void applySslContext(HttpsURLConnection connection) {
        try {
            SSLContext ctx = SSLContext.getInstance(EncryptedStringDecoder.decryptString(new byte[]{}, 123));
            ctx.init(null, null, null);
            connection.setSSLSocketFactory(ctx.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream; the finally block flushes and closes the output
     * even when a read or write throws, so callers must not use it afterwards, while the input is
     * left open.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int count = inputStream.read(buffer, 0, 1024);
                if (count == -1) {
                    return;
                }
                outputStream.write(buffer, 0, count);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Merges the parameters of both strings, with a key present in both taking its value from
     * queryString since putAll overwrites, and returns only the signature, not a URL; a signing
     * failure returns an empty string.
     */
    public static String requestWithQuery(String baseUrl, boolean urlFlag, String queryString, boolean queryFlag) {
        HashMap<String, String> baseParams = parseQueryString(baseUrl, urlFlag);
        HashMap<String, String> extraParams = parseQueryString(queryString, queryFlag);
        String signature = "";
        try {
            if (!(baseParams == null || extraParams == null)) {
                baseParams.putAll(extraParams);
            }
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[]{}, 19), baseUrl, baseParams);
        } catch (Exception e) {
            e.printStackTrace();
            return signature;
        }
        try {
            LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 226) + signature);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return signature;
    }

    /**
     * Signs the request and writes the signature into queryParams under a decoded key, so the
     * caller's map must be mutable and is changed in place; if signing throws the map is left as
     * it was.
     */
    public static void requestAndStore(String requestUrl, Map<String, String> queryParams) {
        String signature = "";
        try {
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[]{}, 122), requestUrl, queryParams);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 13), EncryptedStringDecoder.decryptString(new byte[]{}, 1) + signature);
            queryParams.put(StringDecoder.decode(new byte[]{}, 30), signature);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Picks one of two separators depending on whether the URL already contains a marker; only the
     * value is URL-encoded, the parameter name is inserted as given.
     */
    public static String appendQueryParam(String url, String param, String value) {
        if (url.contains(StringDecoder.decode(new byte[]{}, 95))) {
            return url + EncryptedStringDecoder.decryptString(new byte[]{}, 107) + param + StringDecoder.decode(new byte[]{}, 42) + urlEncode(value);
        }
        return url + EncryptedStringDecoder.decryptString(new byte[]{}, 194) + param + EncryptedStringDecoder.decryptString(new byte[]{}, 117) + urlEncode(value);
    }

    /**
     * Returns an empty map for empty input, for input with nothing after its prefix marker, or for
     * input lacking the pair separator. Otherwise each pair becomes a key and its second piece;
     * pieces beyond the second are dropped. A later duplicate key overwrites an earlier one.
     */
    public static HashMap parseQueryString(String query, boolean decode) {
        String params = query;
        HashMap<String, String> keyValueMap = new HashMap();
        if (TextUtils.isEmpty(query)) {
            return keyValueMap;
        }
        if (query.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 188))) {
            try {
                // Only the piece after the first match is kept; when nothing follows, index 1 is
                // out of bounds, params becomes empty and the check below returns the empty map.
                params = query.split(EncryptedStringDecoder.decryptString(new byte[]{}, 0))[1];
            } catch (Exception e) {
                e.printStackTrace();
                params = "";
            }
        }
        if (TextUtils.isEmpty(params) || !params.contains(StringDecoder.decode(new byte[]{}, 23))) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 93));
            return keyValueMap;
        }
        String[] paramsKVArrays = params.split(EncryptedStringDecoder.decryptString(new byte[]{}, 119));
        for (String kv : paramsKVArrays) {
            String val;
            // String.split takes a regular expression and drops trailing empty pieces, so a pair
            // ending in its separator yields one piece and is stored with an empty value below.
            String[] paramsKVArray = kv.split(EncryptedStringDecoder.decryptString(new byte[]{}, 59));
            if (paramsKVArray.length > 1) {
                if (TextUtils.isEmpty(paramsKVArray[1])) {
                    paramsKVArray[1] = "";
                }
                val = paramsKVArray[1];
                if (decode) {
                    try {
                        // A value that fails to decode is kept in its raw, still-encoded form
                        // rather than dropping the pair.
                        val = URLDecoder.decode(val, EncryptedStringDecoder.decryptString(new byte[]{73, 72, 81, 121, 72, 121, 99, 61, 10}, 117));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                keyValueMap.put(paramsKVArray[0], val);
            } else if (paramsKVArray.length == 1) {
                keyValueMap.put(paramsKVArray[0], "");
            }
        }
        return keyValueMap;
    }

    /**
     * Fills macros in a fixed order, each step working on the result of the previous one, and
     * fillMacro replaces every occurrence. Click type 2 alone gets five extra URL-encoded values,
     * time and touch-down are URL-encoded, while coordinates go in as Float text (100f becomes
     * "100.0") without encoding. A non-null display config fills validity and sizes, a null one
     * fills validity with "false", and trailingValue is inserted unencoded only when non-empty.
     */
    public static String fillUrlMacros(String url, long eventTime, int touchDown, float downX, float downY, float touchUpX,
                                       float touchUpY, float x, float y, float rawX, float rawY,
                                       AdDisplayConfig displayConfig, int clickType,
                                       String phoneLabel, String phoneCategory, String clickDetail, String clickExtra,
                                       String trailingValue) {
        String newUrl = url;
        if (clickType == 2) {
            if (url.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 218))) {
                newUrl = fillMacro(url, StringDecoder.decode(new byte[]{}, 159), urlEncode(String.valueOf(clickType)));
            }
            if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 21))) {
                newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 175), urlEncode(phoneLabel));
            }
            if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 191))) {
                newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 207), urlEncode(phoneCategory));
            }
            if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 121))) {
                newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 143), urlEncode(clickDetail));
            }
            if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 127))) {
                newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 234), urlEncode(clickExtra));
            }
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 214))) {
            newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 69), urlEncode(String.valueOf(eventTime)));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 80))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 15), urlEncode(String.valueOf(touchDown)));
        }
        if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 11))) {
            newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 5), String.valueOf(touchUpX));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 113))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 252), String.valueOf(touchUpY));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 58))) {
            newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 24), String.valueOf(downX));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 113))) {
            newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 189), String.valueOf(downY));
        }
        if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 197))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 202), String.valueOf(x));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 49))) {
            newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 119), String.valueOf(y));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 77))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 170), String.valueOf(rawX));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 0))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 178), String.valueOf(rawY));
        }
        if (displayConfig != null) {
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 126))) {
                newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 107), Boolean.toString(displayConfig.isValid()));
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 206))) {
                newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 208), String.valueOf(displayConfig.getMinHeight()));
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 147))) {
                newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 122), String.valueOf(displayConfig.getMinWidth()));
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 211))) {
                newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 140), String.valueOf(displayConfig.getHeight()));
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 181))) {
                newUrl = fillMacro(newUrl, StringDecoder.decode(new byte[]{}, 247), String.valueOf(displayConfig.getWidth()));
            }
        } else if (newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 54))) {
            newUrl = fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 128), Boolean.toString(false));
        }
        if (!newUrl.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 215)) || TextUtils.isEmpty(trailingValue)) {
            return newUrl;
        }
        return fillMacro(newUrl, EncryptedStringDecoder.decryptString(new byte[]{}, 214), trailingValue);
    }

    // a macro's name is hidden (blank here): a blank one is left unfilled, as it would be put between every character
    private static String fillMacro(String url, String macro, String value) {
        return macro.isEmpty() ? url : url.replace(macro, value);
    }

    /**
     * Returns an empty string for a null or empty map or when a put throws; entries with an empty
     * key or value are skipped, so a map holding only such entries serialises to "{}".
     */
    public static String mapToJson(HashMap<String, String> hashMap) {
        JSONObject jsonObject = new JSONObject();
        if (hashMap == null || hashMap.size() == 0) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    //原样返回
    public static String passThrough(String value) {
        return value;
    }
}
