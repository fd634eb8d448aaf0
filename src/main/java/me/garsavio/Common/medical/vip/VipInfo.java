package me.garsavio.Common.medical.vip;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * The user's membership state, from "/api/vip/info/" and the login reply's "vip_info".
 */
public class VipInfo extends JSONableObject {
    private static final long serialVersionUID = 1L;

    /**
     * "not_vip" when the user is no member; UserAccount keeps it.
     */
    @PrefField(key = "vip_status")
    private String mVipStatus = "not_vip";

    @PrefField(key = "vip_type")
    private String mVipType = "alipay";

    @PrefField(key = "bind_phone")
    private String mBindPhone = "";

    @PrefField(key = "auto_renew")
    private boolean mAutoRenew;

    @PrefField(key = "subscribe_time_info")
    private String mSubscribeTimeInfo = "";

    @PrefField(key = "unsubscribe_info")
    private String mUnsubscribeInfo = "";

    @PrefField(key = "dianxin_unsubscribe_info")
    private String mDianxinUnsubscribeInfo = "";

    /**
     * The membership privileges, shown on "my membership".
     */
    @PrefField(key = "desc_list")
    private List<VipIntro.VipDescItem> mDescList = new ArrayList<VipIntro.VipDescItem>();

    public VipInfo() {
    }

    public String getVipStatus() {
        return mVipStatus;
    }

    public String getVipType() {
        return mVipType;
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    /**
     * Reads mAutoRenew as the reply set it; there is no setter.
     */
    public boolean getAutoRenew() {
        return mAutoRenew;
    }

    public List<VipIntro.VipDescItem> getDescList() {
        return mDescList;
    }

    public String getSubscribeTimeInfo() {
        return mSubscribeTimeInfo;
    }

    public String getUnsubscribeInfo() {
        return mUnsubscribeInfo;
    }

    /**
     * Unsubscribe text for China Telecom phone-bill members.
     */
    public String getDianxinUnsubscribeInfo() {
        return mDianxinUnsubscribeInfo;
    }
}
