/*
 * Fetches a remote configuration over HTTP and writes its JSON reply onto the Config carried by
 * the request chain. handle builds an HttpRequestTask from the chain request's HttpRequest,
 * Config, SSL socket factory and hostname verifier, and runs it. A thrown HttpException, an
 * exception held in the result, a non-success status or an unparsable body each stop the work and
 * hand back the Config unchanged. A parsed body goes to ConfigJsonApplier, which reads the first
 * entry of a data array and sets lists, numeric settings, switches, server addresses and decrypted
 * credentials on that same Config instance.
 */
package com.vivo.httpdns.f.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Request2.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.source.NamedTask;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestTask;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.device.AesCipher;
import com.vivo.httpdns.device.DnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchTask
extends RequestHandler<Config>{


    public ConfigFetchTask() {
        super(EncryptedStringDecoder.decryptString(new byte[]{}, 59));
    }

    /**
     * Every exit returns the same Config taken from the chain request, so callers cannot tell a
     * failed fetch from an applied one by the return value alone; any changes are made in place.
     */
    @Override
    public Config handle(Chain<Config> chain) throws IOException {
        Config conf = chain.request().getConfig();
        HttpRequest httpRequest = chain.request().getHttpRequest();
        SSLSocketFactory sslSocketFactory = chain.request().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.request().getHostnameVerifier();
        HttpRequestTask httpRequestTask = new HttpRequestTask(httpRequest, conf, sslSocketFactory, hostnameVerifier);
        HttpResult httpEntity = null;

        try {
            httpEntity = httpRequestTask.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decryptString(new byte[]{}, 11), StringDecoder.decryptString(new byte[]{}, 253) + e);
            }
            return conf;
        }
        // A result can carry an exception without execute throwing, so this is checked before the
        // status code is looked at.
        if (httpEntity.hasException()) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decryptString(new byte[]{}, 232), EncryptedStringDecoder.decryptString(new byte[]{}, 64), httpEntity.exception);
            }
            return conf;
        }
        if (!httpEntity.isSuccess()) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 75), EncryptedStringDecoder.decryptString(new byte[]{}, 175) + httpEntity.code);
            }
            return conf;
        }
        if (HttpDnsLogger.debugEnabled) {
            HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 26), StringDecoder.decryptString(new byte[]{}, 88) + httpEntity.body);
        }
        // Stays null when the body is empty or parsing fails, and in both cases the applier is
        // skipped and the Config is left as it was.
        JSONObject conditionJson = null;
        if (httpEntity.isSuccess() && !TextUtils.isEmpty(httpEntity.body)) {
            try {
                conditionJson = new JSONObject(httpEntity.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decryptString(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 12), e);
                }
            }
        }

        //更新缓存
        if (conditionJson != null) {
            // run() is called directly here, so the Config is updated before handle returns it.
            ConfigJsonApplier jsonTask = new ConfigJsonApplier(conditionJson, conf);
            jsonTask.run();
        }
        return conf;
    }

    /**
     * Copies fields from one parsed reply onto a Config; the JSON and Config are fixed at
     * construction and runTask may return early at several points, leaving later fields untouched.
     */
    public static class ConfigJsonApplier extends NamedTask {
        /**
         * Only this code and the one below let the reply be applied; any other value in the error
         * field aborts without calling config.success().
         */
        private static final int DEFAULT_ERROR = 0;
        private static final int DEFAULT_TIMEOUT_MS = 30000;

        public final JSONObject json;
        public final Config config;

        public ConfigJsonApplier(JSONObject json,Config config) {
            super(StringDecoder.decryptString(new byte[]{}, 118), new Object[0]);
            this.json = json;
            this.config = config;
        }

        /**
         * 根据回包返回参数设置值到 Config 对象中
         */
        @Override
        public void runTask() {
            // 判断是否可以进行更新缓存的标志位
            if (json == null || json.length() <= 0) {
                    // This exit and the error-code exit do not call config.success(), unlike the
                    // empty-array and null-entry exits further down.
                    return;
            }
            //当直接返回错误码时，缓存文件不需要改变
            int error = json.optInt(StringDecoder.decryptString(new byte[]{}, 142));
            // optInt yields 0 for a missing or non-numeric field, so a reply without an error
            // field counts as an accepted code and goes on.
            if (error != DEFAULT_ERROR && error != DEFAULT_TIMEOUT_MS) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 233), EncryptedStringDecoder.decryptString(new byte[]{}, 177) + error);
                }
                return;
            }
            /**
             * 根据解析json更新配置信息
             */
            String dataVersion = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 54));
            // optJSONArray returns null both when the key is absent and when its value is not an
            // array; both land in the branch below.
            JSONArray jsonArray = json.optJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 176));
            if (jsonArray == null || jsonArray.length() == 0) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 241), EncryptedStringDecoder.decryptString(new byte[]{}, 163) + error);
                }
                // An empty list is still reported as success, though no field, not even the data
                // version read above, is written to the Config.
                config.success();
                return;
            }

            // Only the first array element is used; any further entries are ignored.
            JSONObject singleJson = jsonArray.optJSONObject(0);

            if (null == singleJson) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 251), StringDecoder.decryptString(new byte[]{}, 59) + error);
                }
                config.success();
                return;
            }

            //DNS 备份IP，一维字符串格式
            JSONArray backDomains = singleJson.optJSONArray(StringDecoder.decryptString(new byte[]{}, 189));
            // ips is reused for four lists, and each setter receives the array's compact JSON
            // text, for example ["a","b"]; a missing list leaves that Config value as it was.
            String ips = null;
            if (backDomains != null) {
                ips = backDomains.toString();
                config.setBackDomains(ips);
            }

            // 白名单
            JSONArray whitelist = singleJson.optJSONArray(StringDecoder.decryptString(new byte[]{}, 180));
            if (whitelist != null) {
                ips = whitelist.toString();
                config.setWhiteList(ips);
            }

            // 预解析域名
            //一维 jsonarray
            JSONArray preParseDomains = singleJson.optJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 244));
            if (preParseDomains != null) {
                ips = preParseDomains.toString();
                config.setPreParseDomains(ips);
            }

            // 域名保活
            JSONArray ipGuaranteedDomainIps = singleJson.optJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 177));
            if (ipGuaranteedDomainIps != null) {
                ips = ipGuaranteedDomainIps.toString();
                config.setGuaranteedDomainIps(ips);
            }

            int random = singleJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 148));
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(StringDecoder.decryptString(new byte[]{}, 254), EncryptedStringDecoder.decryptString(new byte[]{}, 217) + random);
            }
            int expireTime = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 24));
            // 在 [-random, random] 内取随机抖动：延迟取其绝对值，过期时间大于上限时叠加抖动
            int jitter = (int) ((random + random + 1) * Math.random() - random);
            // jitter falls in [-random, random] because the cast truncates toward zero; with
            // random = 10 and Math.random() = 0.9, 21 * 0.9 - 10 = 8.9 gives 8, so delayTime is 8,
            // and 0.5 gives 0.5 and so 0, which makes 0 about twice as likely as other values;
            // random = 0 always gives 0.
            int delayTime = Math.abs(jitter);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 55), EncryptedStringDecoder.decryptString(new byte[]{}, 161) + delayTime);
            }
            // The jitter is applied only when the base exceeds the bound: expireTime 60 with
            // random 10 and jitter 8 becomes 68, while expireTime 5 stays 5, which keeps a small
            // base from going to zero or below.
            int finalExpireTime = expireTime > random ? expireTime + jitter : expireTime;

            int pid = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 158));
            int pStrategy = singleJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 42));
            int cachetime = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 48));
            int scheme = singleJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 181));
            int forbiden = singleJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 59));
            // 是否开启服务质量监控
            boolean enableMonitor = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 176)) == 1 ? true : false;
            // 是否开启预解析
            boolean enablePreParse = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 221)) == 1 ? true : false;
            // 是否开启域名保活
            boolean enableIpGuaranteed = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 98)) == 1 ? true : false;
            // 是否只允许HTTP
            boolean allowHttpOnly = singleJson.optInt(StringDecoder.decryptString(new byte[]{}, 115)) == 1 ? true : false;
            // 服务质量监控参数
            String sampleReport = singleJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 91));
            String errorIpArray = singleJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 28));

            // These setters run unconditionally, so a field missing from the reply is written as
            // 0, false or an empty string, replacing any earlier value.
            config.setDataVersion(dataVersion)
                    .setDelayTime(delayTime)
                    .setExpireTime(finalExpireTime)
                    .setProvider(pid)
                    .setStrategy(pStrategy)
                    .setCacheTime(cachetime)
                    .setScheme(scheme)
                    .setForbiden(forbiden)
                    .setErrorIpsStr(errorIpArray)
                    .setMonitorSwitch(enableMonitor)
                    .setPreParseSwitch(enablePreParse)
                    .setIpGuaranteedEnable(enableIpGuaranteed)
                    .setAllowHttpOnly(allowHttpOnly)
                    .setSampleRatio(sampleReport);

            // The account block is optional; without it the server addresses and credentials
            // already on the Config are kept.
            JSONObject accountJson = singleJson.optJSONObject(EncryptedStringDecoder.decryptString(new byte[]{}, 15));
            if (accountJson != null) {
                // 加密的账号、密钥、token
                String encryptAccount = accountJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 159));
                String encryptAccountSecret = accountJson.optString(StringDecoder.decryptString(new byte[]{}, 230));
                String old_token = accountJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 211));

                //解开请求服务返回列表
                String getIpsStr = accountJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 154));
                String postIpsStr = accountJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 164));

                // Both address strings are normalised before being stored, so the setters get the
                // trimmed text rather than the raw field.
                getIpsStr = DnsUtils.trimToEmpty(getIpsStr);
                postIpsStr = DnsUtils.trimToEmpty(postIpsStr);

                config.setHttpServerIps(getIpsStr).setHttpsServerIps(postIpsStr);

                try {
                    // Arguments are evaluated step by step along the chain, so if the secret or
                    // token decryption throws, the account id already set stays set and only the
                    // later values are skipped; the exception is printed and the update goes on.
                    config.setAccountId(AesCipher.decrypt(encryptAccount, EncryptedStringDecoder.decryptString(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 253)))
                            .setSecret(AesCipher.decrypt(encryptAccountSecret, EncryptedStringDecoder.decryptString(new byte[]{}, 15), EncryptedStringDecoder.decryptString(new byte[]{}, 94)))
                            .setToken(AesCipher.decrypt(old_token, EncryptedStringDecoder.decryptString(new byte[]{}, 194), StringDecoder.decryptString(new byte[]{}, 174)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The update time and success mark are reached even when credential decryption failed,
            // as long as the error code and data array checks passed.
            config.setUpdateTime(System.currentTimeMillis());
            config.success();
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 95), StringDecoder.decryptString(new byte[]{}, 237));
            }
        }
    }
}
