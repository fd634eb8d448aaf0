package me.garsavio.Common.medical.payment;

import me.garsavio.Common.data.payment.UnionCardList;
import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * The user's UnionPay cards with the bound phone number and the hints of the two pay pages, from
 * "/ssl/api/vip/user/bank_card". It travels between the UnionPay screens as extra "hw20".
 */
public class UserUnionCardInfo extends UnionCardList {
    /**
     * Changing this id stops objects serialized with the old one from being read back.
     */
    private static final long serialVersionUID = 1L;

    @PrefField(key = "phone_num")
    protected String mPhoneNum = "";

    /** hint of the saved-card ("fast") page */
    @PrefField(key = "fast_pay_hint")
    protected String mFastPayHint = "";

    /** hint of the add-card page */
    @PrefField(key = "normal_pay_hint")
    protected String mNormalPayHint = "";

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getFastPayHint() {
        return mFastPayHint;
    }

    public String getNormalPayHint() {
        return mNormalPayHint;
    }
}
