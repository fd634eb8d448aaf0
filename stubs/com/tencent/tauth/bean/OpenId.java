// Stand-in for the old QQ "TAuth" SDK's OpenId result bean.
package com.tencent.tauth.bean;

public final class OpenId {
    private final String openId;

    public OpenId(String openId) { this.openId = openId; }

    public String getOpenId() { return openId; }
}
