package com.game.usdk.model;

/**
 * GameUGameData desc： 游戏上报的角色数据
 */
public class GameUGameData {
    /**
     * 数据类型 1000登录 1001选服 1002创角 1003进入游戏 1004升级 1005退出
     */
    private int dataType;
    /**
     * 区服ID
     */
    private String zoneId;
    /**
     * 区服名
     */
    private String zoneName;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * 游戏币余额
     */
    private int balance;
    /**
     * VIP等级
     */
    private int vipLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
