/*
 * Mutable order bean: the game fills in the order and its nested RoleInfo, and the platform reads
 * them both when it pays and when it builds extra pay information. Nothing is validated, so every
 * field stays null or zero until it is set.
 */
package com.syvidex.msdk.api;

/**
 * An order the game asks to pay, with the role that buys it.
 */
public class DSOrderBean {
    private String cpOrderID;
    private String productName;
    /**
     * Price in currency units as a float; the tests expect 6 to be billed as 600 hundredths and
     * formatted as 6.00.
     */
    private float price;
    /**
     * Per-unit ratio; the tests expect it to appear unchanged as product_per_price, e.g. 10.
     */
    private int ratio;
    /**
     * Free-form game data, passed through to the channel as the last pay argument.
     */
    private String cpExt;
    /**
     * Role that places the order; its fields become the role arguments of the pay call.
     */
    private RoleInfo roleInfo;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public static class RoleInfo {
        private String roleId;
        private String roleName;
        /**
         * An int here, but the tests expect the pay call to receive it as a string, e.g. 30
         * becomes "30".
         */
        private int roleLevel;
        /**
         * Float balance; the tests expect the pay call to receive only its whole part, e.g. 12.7
         * becomes 12.
         */
        private float balance;
        private int vipLevel;
        private String partyName;
        private String serverId;
        private String serverName;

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

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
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
    }
}
