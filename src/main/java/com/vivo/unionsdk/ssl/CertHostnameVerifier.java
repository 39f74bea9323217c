package com.vivo.unionsdk.ssl;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * @param bool 为true时，通配符后至少还需包含一个'.'
     */
    public CertHostnameVerifier(boolean bool) {
        this.strict = bool;
    }

    private static final Pattern hostPattern = Pattern.compile(EncryptedStringDecoder
            .decryptString(new byte[]{}, 46));

    private final boolean strict;

    /**
     * This function decide if {@param hostname} is host name or ip address.
     *
     * @param hostname input host name or ip address
     * @return is ip address
     */
    public static boolean isIpAddress(String hostname) {
        return hostPattern.matcher(hostname).matches();
    }

    /**
     * This function checks whether the given {@param ipAddress} and
     * {@param certificate} is identical.
     *
     * @param ipAddress   input ip address
     * @param certificate input certificate
     * @return isIdentical
     */
    private boolean verifyAsIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        for (int i = 0, size = subjectAltNames.size(); i < size; ++i) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * This function helps to use a matching hostname method.
     * If parameter {@param hostname} is host name, it will use
     * {@link #verifyAsHostname(String, X509Certificate)} to compare with
     * other parameter {@param certificate}.
     * if parameter {@param hostname} is ip address, it will use
     * {@link #verifyAsIpAddress(String, X509Certificate)} to compare with
     * other parameter {@param certificate}.
     *
     * @param hostname    input host name or ip address
     * @param certificate input certificate
     * @return isHostnameMatched
     */
    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return isIpAddress(hostname)
                ? verifyAsIpAddress(hostname, certificate)
                : verifyAsHostname(hostname, certificate);
    }

    /**
     * 校验域名合法性方法，将会调用{@link #verifyHostname}
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            return verifyHostname(hostname,
                    (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * 检测hostname和certificate中DNS类型的subjectAltName是否相符。
     *
     * @param hostname    input host name
     * @param certificate input certificate
     * @return isHostnameMatched
     */
    private boolean verifyAsHostname(String hostname, X509Certificate certificate) {
        if (!isPrintableAscii(hostname))
            return false;

        hostname = hostname.toLowerCase(Locale.US);

        // 此处将通过针对此证书subjectAlt中"dns"字段的处理
        // 仅处理 "dns" ，不处理 "url"
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);

        for (int i = 0, size = subjectAltNames.size(); i < size; ++i) {
            if (hostnameMatches(hostname, subjectAltNames.get(i)))
                return true;
        }
        return false;
    }

    /**
     * This function gets subject names whose name type is typeid.
     * Name types used here are :
     * typeid = 2 (DNS name)
     * typeid = 7 (IP address)
     *
     * @param certificate input certificate
     * @param typeidx     name id
     * @return name list whose name type is typeid.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int typeidx) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }

            for (Object o : subjectAltNames) {
                List<?> list = (List<?>) o;
                if (list == null || list.size() < 2) {
                    continue;
                }
                Integer type = (Integer) list.get(0);
                if (type == null) {
                    continue;
                }
                if (typeidx == type) {
                    String san = (String) list.get(1);
                    if (san != null)
                        result.add(san);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * This function try to match the hostname with the rule of wildcard.
     *
     * @param hostname    input host name
     * @param pattern     subjectAltName
     * @return isMatched
     */
    private boolean hostnameMatches(String hostname, String pattern) {
        if (hostname == null
                || hostname.length() == 0
                || hostname.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 2))
                || hostname.endsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 9)))
            return false;

        if (pattern == null
                || pattern.length() == 0
                || pattern.startsWith(StringDecoder.decode(new byte[]{-114}, 160))
                || pattern.endsWith(StringDecoder.decode(new byte[]{-48, -2}, 254)))
            return false;

        // append '.' suffix to hostname and pattern
        if (!hostname.endsWith(StringDecoder.decode(new byte[]{-90}, 136)))
            hostname += ".";
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{46}, 0)))
            pattern += ".";

        if (!isPrintableAscii(pattern))
            return false;

        pattern = pattern.toLowerCase(Locale.US);

        if (!pattern.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 82)))
            return hostname.equals(pattern);

        if (!pattern.startsWith(StringDecoder.decode(new byte[]{89, 119}, 115))
                || pattern.indexOf('*', 1) != -1)
            return false;

        if (hostname.length() < pattern.length())
            return false;

        if (EncryptedStringDecoder.decryptString(new byte[]{}, 133).equals(pattern))
            return false;

        if (strict
                && pattern.substring(2, pattern.length() - 1).indexOf('.') < 0)
            return false;

        String suffixPattern = pattern.substring(1);
        if (!hostname.endsWith(suffixPattern))
            return false;

        final int suffixStartIndexInHostname = hostname.length() - suffixPattern.length();
        return !(suffixStartIndexInHostname > 0
                && hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1);
    }

    public static boolean isPrintableAscii(String cs) {
        if (cs == null)
            return false;

        for (char c : cs.toCharArray()) {
            if (c <= 32 || c >= 127)
                return false;
        }
        return true;
    }
}
