/*
 * Carries the payment parameters returned by the order request. The fields are read only through
 * getters, and their names match the response keys so a parser can fill them.
 */
package com.belbedor.txgy.bean;

/**
 * 微信支付下单返回：pay 里是调起微信支付所需的参数。
 */
public class OrderWatchPayBean {
    private PayBean pay;

    public PayBean getPay() {
        return pay;
    }

    public static class PayBean {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Every value, timestamp included, is kept as a string.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
