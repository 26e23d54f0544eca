/*
 * Builds the fixed inputs the tests share: settings that point at a given server, an order at a
 * chosen price and a role map for reportData.
 */
package com.syvidex.msdk.api.sdk;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;

import java.util.HashMap;

/**
 * What a game hands MSDK: its settings, an order and a role.
 */
class GameFixtures {

    static InitBean initBean(String serverUrl) {
        InitBean bean = new InitBean();
        // pid 7 and gid 42 are what the login tests expect back in the success bundle.
        bean.setPid("7");
        bean.setGid("42");
        bean.setServerUrl(serverUrl);
        return bean;
    }

    static DSOrderBean order(float price) {
        DSOrderBean.RoleInfo role = new DSOrderBean.RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(30);
        // A balance of 12.7 lets the pay test see the fraction dropped, giving 12.
        role.setBalance(12.7f);
        role.setVipLevel(3);
        role.setPartyName("guild");
        role.setServerId("s1");
        role.setServerName("server one");
        DSOrderBean order = new DSOrderBean();
        order.setCpOrderID("cp-1");
        order.setProductName("gem");
        order.setPrice(price);
        // A ratio of 10 becomes product_per_price in the extra pay info.
        order.setRatio(10);
        order.setCpExt("ext");
        order.setRoleInfo(role);
        return order;
    }

    static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("serverId", "s1");
        role.put("serverName", "server one");
        role.put("roleId", "r1");
        role.put("roleName", "hero");
        role.put("roleLevel", "30");
        // Given as a string; the tests expect reportData to send it as an integer create_time.
        role.put("roleCTime", "1700000000");
        role.put("balance", "12");
        role.put("partyName", "guild");
        role.put("vipLevel", "3");
        return role;
    }
}
