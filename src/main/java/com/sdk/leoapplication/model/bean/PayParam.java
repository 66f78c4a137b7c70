/*
 * Mutable holder for one purchase, filled by the game and passed to SDK.pay and
 * SDK.sendPaySuccess; the latter reads only orderID. Every field starts null or zero except vip
 * and party. Those two have getters but no setters, so they keep their defaults.
 */
package com.sdk.leoapplication.model.bean;

public class PayParam {
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while RoleParam keeps the level as a String, so copying between them needs a
     * conversion.
     */
    private int roleLevel;
    /**
     * A float; this class fixes no currency unit or precision.
     */
    private float price;
    private String extension;
    /**
     * SDK.sendPaySuccess sends this as order_id; if it was never set, a null value goes into that
     * entry.
     */
    private String orderID;
    /**
     * Has no setter, so every instance reports "0".
     */
    private String vip = "0";
    /**
     * Has no setter, so every instance reports an empty string.
     */
    private String party = "";

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Must be called before SDK.sendPaySuccess, which forwards this id.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Returns "0" for every instance, since the field is never reassigned.
     */
    public String getVip() {
        return vip;
    }

    /**
     * Returns "" for every instance, for the same reason.
     */
    public String getParty() {
        return party;
    }
}
