/*
 * Holds one payment request as a mutable bean. The game fills in server, role, product and price;
 * XxAPI.pay adds the order id the SDK server returns; then the object goes to Tsdk.pay.
 * serverName, extension, productDesc and roleName have only setters here and are read back only by
 * toString.
 */
package com.zennolio.game.sdk;

/**
 * One payment as the game page asks for it; the order id comes from the SDK server.
 */
public class XXPayParams {

    private String serverId;
    private String serverName;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * Kept as a float. QueryReqTask multiplies it by its ratio and truncates, while XxAPI.pay
     * sends String.valueOf of it, so 6 travels as "6.0".
     */
    private float price;
    /**
     * Null until XxAPI.pay gets an order id from the server. That method reports a payment whose
     * id is still null as failed.
     */
    private String orderID;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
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

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "XXPayParams{serverId=" + serverId + ", serverName=" + serverName
                + ", extension=" + extension + ", productId=" + productId
                + ", productName=" + productName + ", productDesc=" + productDesc
                + ", roleId=" + roleId + ", roleName=" + roleName + ", price=" + price
                + ", orderID=" + orderID + "}";
    }
}
