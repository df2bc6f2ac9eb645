package com.baidu.platformsdk;

/** PayOrderInfo 替身：代替百度平台SDK的支付订单 */
public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    @Override
    public String toString() {
        return "order=" + cooperatorOrderSerial + " product=" + productName + " cent=" + totalPriceCent
                + " ratio=" + ratio + " ext=" + extInfo + " cpUid=" + cpUid;
    }
}
