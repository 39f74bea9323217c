/*
 * Stateless helpers for the resolver: IPv4 and domain-name checks, digest-to-hex hashing,
 * splitting and joining of delimited lists, array merging, cache-key building, and filtering of
 * IPs or hosts against lists of exact values or patterns. filterRecordIps changes a DnsRecord in
 * place by replacing its IP array with the entries that survive, while isHostAllowed and isValidIp
 * only report a result. buildCacheKey puts the current NetworkState detail in front of every key,
 * so the same host resolved on another network gets a different key. Filter entries are tried
 * first as exact strings and then as whole-string regular expressions.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.source.DnsSource;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DnsUtils {
    private static Pattern IP_PATTERN = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 137));
    /**
     * toHex indexes this table with values 0 to 15, so it needs at least sixteen characters.
     */
    private static final char[] HEX_CHARS = EncryptedStringDecoder.decryptString(new byte[]{}, 118).toCharArray();
    private static final String PRIVATE_TEXT = StringDecoder.decryptString(new byte[]{}, 41);
    public static final String PUBLIC_TEXT = EncryptedStringDecoder.decryptString(new byte[]{}, 111);
    private static final String INTERNAL_TEXT = EncryptedStringDecoder.decryptString(new byte[]{}, 35);

    public DnsUtils() {}

    /**
     * 将字符组转换为带分隔符的字符串
     */
    public static String joinStrings(String[] arr) {
        // A null array gives null and an empty array gives an empty string; null elements are
        // appended as the text "null".
        if (arr == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i != 0)
                sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 241));
            sb.append(arr[i]);
        }
        return sb.toString();
    }



    /**
     * 判断IP
     */
    public static boolean isIpv4Address(String ip) {
        if (ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals(""))
            if (IP_PATTERN.matcher(ip).matches() == true)
                return true;
        return false;
    }

    private boolean isReachable2(String ip) {
        try {
            long beginTime = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(ip);
            address.isReachable(1000);
            long endTime = System.currentTimeMillis();
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder.decryptString(new byte[]{}, 53) + (endTime - beginTime));
            }
            return true;
        } catch (IOException e) {

        }

        return false;
    }

    /**
     * 计算摘要并转为十六进制字符串
     */
    public static String hashString(String data) {
        // When the algorithm is missing, the result is an empty string rather than an exception,
        // so callers should read "" as no hash; data must not be null, and its bytes use the
        // default charset.
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 251));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.debugEnabled)
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 133), e);
        }
        if (messageDigest == null)
            return "";

        messageDigest.update(data.getBytes());
        return toHex(messageDigest.digest());
    }

    public static String[] splitItems(String source) {
        // Null or empty input gives an empty array rather than a one-item array holding "";
        // otherwise String.split treats its argument as a regex and drops trailing empty items.
        if (TextUtils.isEmpty(source))
            return new String[0];

        return source.split(EncryptedStringDecoder.decryptString(new byte[]{}, 69));
    }

    /**
     * 计算摘要并转为十六进制字符串
     */
    public static String hashStringAlt(String data) {
        MessageDigest messageDigest1 = null;

        try {
            messageDigest1 = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 211));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decryptString(new byte[]{}, 24), StringDecoder.decryptString(new byte[]{}, 53), e);
            }

        }
        if (messageDigest1 == null)
            return "";

        messageDigest1.update(data.getBytes());
        return toHex(messageDigest1.digest());
    }

    public static String trimToEmpty(String source) {
        // Null or empty gives ""; otherwise edge whitespace is trimmed, so "  " also ends as "".
        return TextUtils.isEmpty(source) == true ? "" : source.trim();
    }

    /**
     * 合并数组元素
     * @param source 源数组
     * @param exclude 合并基准数组
     * @return 基准数组元素加上源数组中不在基准数组里的元素
     */
    public static String[] excludeItemsChecked(String[] source, String[] exclude) {
        // Items from exclude come first, then source items not found in exclude: source {a,b,c}
        // with exclude {b,d} gives {b,d,a,c}. An empty source gives an empty array even when
        // exclude has items, and an empty exclude returns the source array itself, not a copy.
        if (source != null && source.length > 0) {
            if (exclude != null && exclude.length > 0) {
                List<String> excludeList = Arrays.asList(exclude);
                List<String> sourceList = new ArrayList<>();
                sourceList.addAll(excludeList);
                for (int i = 0, len = source.length; i < len; i++) {
                    String curI = source[i];
                    if (!excludeList.contains(curI)) {
                        sourceList.add(curI);
                    }
                }
                source = sourceList.toArray(new String[0]);
            }
            return source;
        }
        return new String[0];

    }


    /**
     * 根据域名和请求源来组合缓存key
     * @param host 请求域名
     * @param source 请求源
     * @return 组合的缓存key
     */
    public static String buildCacheKey(String host, DnsSource source) {
        // UNSUPPORTED is rejected before anything is built; any other source apart from PRIMARY
        // and SECONDARY falls to the default suffix pair.
        if (source == DnsSource.UNSUPPORTED) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptString(new byte[]{}, 84));
        }

        StringBuilder dnsSchema = new StringBuilder();
        dnsSchema.append(host);
        switch (source){
            case PRIMARY:
                dnsSchema.append(StringDecoder.decryptString(new byte[]{}, 212));
                dnsSchema.append(StringDecoder.decryptString(new byte[]{}, 153));
                break;
            case SECONDARY:
                dnsSchema.append(EncryptedStringDecoder.decryptString(new byte[]{}, 149));
                dnsSchema.append(EncryptedStringDecoder.decryptString(new byte[]{}, 142));
                break;
            default:
                dnsSchema.append(StringDecoder.decryptString(new byte[]{}, 223));
                dnsSchema.append(StringDecoder.decryptString(new byte[]{}, 108));
                break;
        }
        // The key is laid out as network detail, a separator, the host, then two source-specific
        // parts, so after a network change every lookup misses the entries stored under the old
        // network.
        return NetworkState.getNetworkDetail() + StringDecoder.decryptString(new byte[]{}, 46) + dnsSchema.toString();

    }

    /**
     * 判断域名是否合法
     */
    public static boolean isValidDomain(String domain) {
        // Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'; label
        // order and label length are not checked, only the character set and total length.
        try {
            if (!TextUtils.isEmpty(domain)) {
                char[] domainChar = domain.toCharArray();
                if (domainChar.length > 0 && domainChar.length <= 255) {
                    for (int i = 0; i < domainChar.length; i++) {
                        int ele = domainChar[i];

                        if (((ele < 'A') || (ele > 'Z')) && ((ele < 'a') || (ele > 'z')) && ((ele < '0') || (ele > '9')) && !(ele == '.') && !(ele == '-'))
                            return false;
                    }

                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each byte becomes two characters, high nibble first: 0xAB gives HEX_CHARS[10] then
     * HEX_CHARS[11]. Masking with 0xFF turns a negative byte such as -1 into 255, so both indices
     * stay within 0 to 15.
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 15];
        }

        return new String(hexChars);
    }

    /**
     * 根据过滤列表规则来过滤解析结果的IP列表
     */
    public static boolean filterRecordIps(DnsRecord domain, String[] filterList) {
        // Leaves the record unchanged and returns false when it is null or isInvalid, and returns
        // true without filtering when the list is null or empty.
        if (domain == null || domain.isInvalid()) {
            return false;
        }

        if (filterList == null || filterList.length == 0) {
            return true;
        }

        List<String> resultIps = new ArrayList<>();
        String[] originIps = domain.getIps();
        for (String curIp : originIps) {
            // Empty IP strings are left out of the result even when no filter matches them.
            if (TextUtils.isEmpty(curIp))
                continue;

            boolean needFilter = false;
            for (String filterIp : filterList) {
                if (TextUtils.isEmpty(filterIp))
                    continue;

                // A filter that begins with one fixed prefix gets another fixed string put in
                // front before matching; only the loop variable changes, not filterList.
                if (filterIp.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 63))) {
                    filterIp = StringDecoder.decryptString(new byte[]{}, 219) + filterIp;
                }

                if (filterIp.equals(curIp)) {
                    needFilter = true;
                    break;
                }

                // String.matches compiles the entry on each call and needs the whole IP to match,
                // and a malformed pattern throws PatternSyntaxException out of this method.
                if (curIp.matches(filterIp)) {
                    needFilter = true;
                    break;
                }

            }

            if (!needFilter) {
                resultIps.add(curIp);
            }

        }

        // When every IP is filtered out, the record keeps its old IPs and false tells the caller
        // to reject it.
        if (resultIps.isEmpty()) {
            return false;
        } else {
            int size = resultIps.size();
            String[] newIps = new String[size];
            for (int j = 0; j < size; j++) {
                newIps[j] = resultIps.get(j);
            }

            domain.setIps(newIps);

            return true;
        }

    }

    /**
     * A null list allows every non-empty host, and so does an empty list, because the loop never
     * runs; an empty host is never allowed.
     */
    public static boolean isHostAllowed(String host, String[] hostFilterList) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (hostFilterList == null) {
            return true;
        }

        for (String filterItem : hostFilterList) {
            if (TextUtils.isEmpty(filterItem)) {
                continue;
            }

            if (filterItem.equals(host)) {
                return false;
            }

            String curFilterItem = filterItem;

            // Uses the same prefix rewrite as filterRecordIps, applied to a local copy of the
            // entry.
            if (curFilterItem.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 244))) {
                curFilterItem = StringDecoder.decryptString(new byte[]{}, 165) + curFilterItem;
            }

            if (host.matches(curFilterItem)) {
                return false;
            }
        }

        return true;
    }

    // An IPv4 address that no error IP or pattern filters out
    public static boolean isValidIp(String ip, String[] errorIps) {
        // The IPv4 test runs first, so the error list is consulted only for well-formed addresses,
        // and a null or empty list lets any IPv4 address through.
        return isIpv4Address(ip) && isHostAllowed(ip, errorIps);
    }

    /**
     * Keeps the source order and drops every item found in exclude: source {a,b,c} with exclude
     * {b,d} gives {a,c}. As in excludeItemsChecked, an empty source gives an empty array and an
     * empty exclude returns the source array itself.
     */
    public static String[] excludeItems(String[] source, String[] exclude) {
        if (source != null && source.length > 0) {
            if (exclude != null && exclude.length > 0) {
                List<String> ipList = Arrays.asList(exclude);
                List<String> exList = new ArrayList<>();
                for (int i = 0, len = source.length; i < len; i++) {
                    String curI = source[i];
                    if (!ipList.contains(curI)) {
                        exList.add(curI);
                    }
                }
                source = exList.toArray(new String[0]);
            }
            return source;
        }
        return new String[0];

    }
}
