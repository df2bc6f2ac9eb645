package com.game.usdk.model;

/**
 * GameUOrder desc： 游戏下单参数
 */
public class GameUOrder {
    /**
     * 游戏方订单号
     */
    private String cpOrderId;
    /**
     * 实际支付金额(元)
     */
    private float realPayMoney;
    /**
     * 兑换比例(1元兑换的游戏币)
     */
    private int radio;
    /**
     * 商品ID
     */
    private String productId;
    /**
     * 商品名
     */
    private String productName;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 区服ID
     */
    private int serverId;
    /**
     * 区服名
     */
    private String serverName;
    /**
     * 透传参数
     */
    private String ext;
    /**
     * 下单时间
     */
    private String orderTime;
    /**
     * 签名
     */
    private String sign;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public float getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
