/*
 * Holds an order as the server returned it, on top of the outcome kept by LoadResult. Each field
 * is written only through its own setter, and the class offers no way to read it back.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.q.LoadResult;

// An order as the server describes it.
public class OrderInfo extends LoadResult {
    private int status;
    private String orderNumber;
    private String transNo;
    private int amount;
    private int type;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
