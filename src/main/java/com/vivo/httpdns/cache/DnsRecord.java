/*
 * Holds one host-name resolution result: the host, its IP list, TTL and creation time in whole
 * seconds, a source ordinal, a cache key and status markers. The static create overloads all end
 * in the four-argument factory, which tags the record with the PRIMARY source and builds its key
 * through DnsUtils.buildCacheKey, so the key also depends on the network state at the moment of
 * creation. Freshness, emptiness and validity checks all read the clock through
 * currentTimeSeconds, so any createTime set from outside must also be in seconds.
 */
package com.vivo.httpdns.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.source.DnsSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DnsRecord {
    /**
     * Gives an empty IP array and TTL 0, so isInvalid is true at once and isExpired turns true as
     * soon as the clock moves past the creation second.
     */
    public static DnsRecord create(String host) {
        return create(host, new String[0], 0, DnsRecord.currentTimeSeconds());
    }

    /**
     * Bits are only ever ORed in by addFlag and never cleared.
     */
    private int flags; // 只记录标志位 2 和 4
    private int weight;
    private String host; // 请求域名
    private String alias;
    private String[] ips; // 请求IP结果集
    private int ttl; // TTL，单位为秒
    private long createTime; // 创建时间戳，以秒为单位
    /**
     * Stays -1 until setCacheTime is called; it takes part in equals and hashCode but
     * isCacheExpired measures from createTime instead.
     */
    private long cacheTime;
    private int source; // 表明结果的来源
    private int type; // 8 表示失败
    private String cacheKey; // 缓存key值
    private boolean fromCache; // 标识该条数据是否是缓存数据
    /**
     * Defaults for a blank record; the factories overwrite host, source, ips, ttl, createTime and
     * cacheKey but keep these values.
     */
    public DnsRecord() {
        this.weight = 200;
        this.cacheTime = -1;
        this.fromCache = false;
        this.type = 0;
        this.flags = 0;
    }

    public void setCreateTime(long curTime) {
        this.createTime = curTime;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * Compares the same seven fields that hashCode hashes; alias, weight, type, flags and
     * fromCache are ignored, so a copy marked fromCache still equals the record it came from.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && DnsRecord.class == o.getClass()) {
            DnsRecord that = (DnsRecord) o;

            // The IP arrays are compared element by element, so two records holding separate
            // arrays with the same addresses in the same order are equal.
            return this.cacheTime == that.cacheTime && this.source == that.source && this.ttl == that.ttl && this.createTime == that.createTime && this.nullSafeEquals(this.host, that.host) && Arrays.equals(this.ips, that.ips) && this.nullSafeEquals(this.cacheKey, that.cacheKey);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // The IP array is hashed on its own line, because putting it inside the Object array would
        // hash the array's identity rather than its contents and break agreement with equals.
        int result = Arrays.hashCode(new Object[]{this.cacheTime, this.host, this.source, this.ttl, this.createTime, this.cacheKey});

        result = 31 * result + Arrays.hashCode(this.ips);

        return result;
    }

    public boolean isInvalid() {
        if (this.ips == null) {
            return true;
        } else if (this.ips.length == 0) {
            return true;
        } else {
            return DnsUtils.isIpv4Address(this.ips[0]) == false;
        }
    }

    public boolean isEmpty() {
        return this.ips == null || this.ips.length == 0;
    }

    /**
     * Uses strict greater-than: with createTime 100 and ttl 60 the record is still fresh at second
     * 160 and expired at 161.
     */
    public boolean isExpired() {
        return DnsRecord.currentTimeSeconds() - this.createTime > (long) this.ttl;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public boolean isFailed() {
        return this.type == 8;
    }

    public String toString() {
        return StringDecoder.decryptString(new byte[]{}, 207) + this.cacheTime + StringDecoder.decryptString(new byte[]{}, 245) + this.host + "'" + StringDecoder.decryptString(new byte[]{}, 213) + Arrays.toString(this.ips) + StringDecoder.decryptString(new byte[]{}, 120) + this.source + EncryptedStringDecoder.decryptString(new byte[]{}, 113) + this.ttl + StringDecoder.decryptString(new byte[]{}, 210) + this.createTime + StringDecoder.decryptString(new byte[]{}, 79) + this.cacheKey + "'" + StringDecoder.decryptString(new byte[]{}, 249) + this.fromCache + "}";
    }

    public String getHost() {
        return this.host;
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setHost(String name) {
        this.host = name;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, DnsRecord.currentTimeSeconds());
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return this.type;
    }

    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    /**
     * Source is always PRIMARY and the key is derived from it; a later setSource does not rebuild
     * cacheKey, so code that changes the source must also call setCacheKey.
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long createTime) {
        DnsRecord result = new DnsRecord();

        result.host = host;
        result.source = DnsSource.PRIMARY.ordinal();
        result.ips = ips;
        result.ttl = ttl;
        result.createTime = createTime;
        result.cacheKey = DnsUtils.buildCacheKey(host, DnsSource.PRIMARY);

        return result;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getTtl() {
        return this.ttl;
    }

    public int getSource() {
        return this.source;
    }

    public int getFlags() {
        return this.flags;
    }

    public String[] getIps() {
        return this.ips;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    /**
     * Any other value is dropped silently, so flags only ever holds 0, 2, 4 or 6.
     */
    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) this.flags |= flag;
    }

    public void setCacheTime(long curTime) {
        this.cacheTime = curTime;
    }

    /**
     * The value always becomes the type, but enters flags only when it is 2 or 4; setKind(8)
     * therefore marks failure for isFailed without touching flags.
     */
    public void setKind(int flag) {
        this.setType(flag);
        this.addFlag(flag);
    }

    private boolean nullSafeEquals(Object o1, Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    /**
     * The factor TimeUnit.SECONDS.toSeconds(1L) is 1, so the config value is taken as seconds. A
     * value of zero or below makes every record count as expired; with 300, a record created at
     * second 1000 expires at second 1301.
     */
    public boolean isCacheExpired(Config config) {
        long cachedTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        return cachedTime <= 0 || DnsRecord.currentTimeSeconds() - createTime > cachedTime;
    }

    /**
     * Integer division truncates, so 1999 ms and 1000 ms both give second 1.
     */
    public static long currentTimeSeconds() {
        long timeMS = System.currentTimeMillis();

        return timeMS / 1000L;
    }
}
