package me.garsavio.Common.medical.vip;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * What membership costs, from "/api/vip/payment_info/": the plans payable by Alipay/UnionPay, the
 * monthly phone-bill plan, the user's balance and the membership privileges. (The annotation that
 * marks member-only pages is me.garsavio.Common.vip.VipIntro.)
 */
public class VipIntro extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "alipay_info")
    protected List<AlipayInfo> mAlipayInfoList = new ArrayList<AlipayInfo>();

    @PrefField(key = "tel_cost_info")
    protected TelCostInfo mTelCostInfo = new TelCostInfo();

    @PrefField(key = "balance")
    protected int mBalance;

    @PrefField(key = "can_use_unicom")
    protected boolean mCanUseUnicom;

    @PrefField(key = "queue_problem_rate_info")
    protected String mQueueProblemRateInfo = "";

    @PrefField(key = "desc_list")
    protected List<VipDescItem> mDescList = new ArrayList<VipDescItem>();

    public List<AlipayInfo> getAlipayInfoList() {
        return mAlipayInfoList;
    }

    public TelCostInfo getTelCostInfo() {
        return mTelCostInfo;
    }

    public int getBalance() {
        return mBalance;
    }

    public boolean canUseUnicom() {
        return mCanUseUnicom;
    }

    public String getQueueProblemRateInfo() {
        return mQueueProblemRateInfo;
    }

    public List<VipDescItem> getDescList() {
        return mDescList;
    }

    /**
     * A plan paid for by Alipay, UnionPay or the balance: months, price in yuan, the old price
     * (html, shown struck through) and whether it is preselected.
     */
    public static class AlipayInfo extends JSONableObject {
        private static final long serialVersionUID = 1L;

        @PrefField(key = "month_num")
        protected String mMonthNum = "1";

        @PrefField(key = "price")
        protected int mPrice;

        @PrefField(key = "old_price")
        protected String mOldPrice = "";

        @PrefField(key = "desc")
        protected String mDesc = "";

        @PrefField(key = "is_selected")
        protected boolean mIsSelected;

        public String getMonthNum() {
            return mMonthNum;
        }

        public int getPrice() {
            return mPrice;
        }

        public String getOldPrice() {
            return mOldPrice;
        }

        public String getDesc() {
            return mDesc;
        }

        public boolean getIsSelected() {
            return mIsSelected;
        }
    }

    /**
     * The monthly plan charged to the phone bill.
     */
    public static class TelCostInfo extends JSONableObject {
        private static final long serialVersionUID = 1L;

        @PrefField(key = "price")
        protected int mPrice;

        @PrefField(key = "old_price")
        protected String mOldPrice = "";

        @PrefField(key = "desc")
        protected String mDesc = "";

        public int getPrice() {
            return mPrice;
        }

        public String getOldPrice() {
            return mOldPrice;
        }

        public String getDesc() {
            return mDesc;
        }
    }

    /**
     * One membership privilege: a title and its description.
     */
    public static class VipDescItem extends JSONableObject {
        private static final long serialVersionUID = 1L;

        /**
         * Both start empty, so an item missing either field shows blank rather than null.
         */
        @PrefField(key = "title")
        protected String mTitle = "";

        @PrefField(key = "desc")
        protected String mDesc = "";

        public String getTitle() {
            return mTitle;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}
