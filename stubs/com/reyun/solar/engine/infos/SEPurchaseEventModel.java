// Stand-in for SolarEngine's purchase event: it keeps what it is given.
package com.reyun.solar.engine.infos;

public class SEPurchaseEventModel {
    public final String orderId;
    public final double payAmount;
    public final String currencyType;
    public final String payType;
    public final String productId;
    public final String productName;
    public final int productCount;
    public final int payStatus;
    public final String failReason;
    public final Object customProperties;

    public SEPurchaseEventModel(String orderId, double payAmount, String currencyType, String payType, String productId,
            String productName, int productCount, int payStatus, String failReason, Object customProperties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.productCount = productCount;
        this.payStatus = payStatus;
        this.failReason = failReason;
        this.customProperties = customProperties;
    }
}
