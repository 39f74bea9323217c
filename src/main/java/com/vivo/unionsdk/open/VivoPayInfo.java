/*
 * Every field of an order is a String. Builder fills one VivoPayInfo in place, and build returns
 * that same object, so setter calls on the Builder after build still change the info already
 * handed out. toMapParams copies the free-form extras first and puts the named fields after them,
 * so a named field wins over an extra with the same key.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

// An order the game asks the service to charge, built with its Builder.
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private boolean withHoldPay;
    /**
     * Free-form extras added through Builder.appendExtParams; a repeated key keeps only the last
     * value.
     */
    private final Map<String, String> extParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getTransNo() {
        return transNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    // The order's fields by name, as the game logs them.
    public Map<String, String> toMapParams() {
        // The extras go in first, so an extra named appId, for example, is replaced by the order's
        // appId on the next line.
        Map<String, String> map = new HashMap<>(extParams);
        // A field that was never set goes in as a null value, which HashMap allows.
        map.put("appId", appId);
        // The key is cpOrderNumber, not the field name cpOrderNo.
        map.put("cpOrderNumber", cpOrderNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        return map;
    }

    public static class Builder {
        /**
         * The single instance that every setter writes to.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A second call with the same key replaces the earlier value.
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            // Returns the builder's own instance, not a copy, so reusing the builder after build
            // keeps editing the same order.
            return info;
        }
    }
}
