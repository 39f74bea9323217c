/*
 * Carries an order's result, made either through the Builder or from a VivoPayInfo. Its fields can
 * only be read from outside, since the Builder and the factory are the only code that sets them.
 */
package com.vivo.unionsdk.open;

// The result the service gives for an order.
public class OrderResultInfo {
    private String cpOrderNumber;
    private String transNo;
    private String productPrice;

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    // The result for an order the game placed.
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // The Builder has no setter for the price, so the factory writes productPrice directly
        // after build.
        OrderResultInfo info = new Builder().cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getTransNo()).build();
        info.productPrice = payInfo.getOrderAmount();
        return info;
    }

    public static class Builder {
        /**
         * build returns this same instance every time. A second build returns the same object, and
         * setter calls made after build still change it.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
