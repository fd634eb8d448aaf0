/*
 * Pays with a card that is not yet saved. It keeps the parent's loading, submit and broadcast flow
 * but swaps each hook: it inflates a card-entry form, shows the normal-pay hint, posts to a
 * different URL with the full card and identity details, and uses its own button label. The
 * stored-card selection from the parent is not used here.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.medical.payment.PaymentOrder;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://pay/union/pay")
@PageId(idStr = "activity_union_main")
public class UnionPayAddCardActivity extends UnionPayActivity {

    @ViewBinding(idStr = "add_union_card_edittext_card_name")
    protected EditText mCardNameText;
    @ViewBinding(idStr = "add_union_card_edittext_card_num")
    protected EditText mCardNumText;
    @ViewBinding(idStr = "add_union_card_edittext_id_num")
    protected EditText mIdText;
    @ViewBinding(idStr = "add_union_card_edittext_telephone")
    protected EditText mMobileText;

    @Override
    protected int getContentLayout() {
        return AppResources.LayoutRes.view_union_add_card;
    }

    @Override
    protected String getPayHint() {
        return mUserUnionCardInfo.getNormalPayHint();
    }

    @Override
    protected String[] getSubmitParams() {
        String cardNum = mCardNumText.getText().toString().trim();
        String mobile = mMobileText.getText().toString().trim();
        String id = mIdText.getText().toString().trim();
        String userName = mCardNameText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            UiUtils.showSoftKeyBoard(this, mMobileText);
        } else if (!TextUtils.isDigitsOnly(mobile) || mobile.length() != 11) {
            showToast("手机号应为11位数字");
            UiUtils.showSoftKeyBoard(this, mMobileText);
        } else if (TextUtils.isEmpty(cardNum) || !TextUtils.isDigitsOnly(cardNum)) {
            showToast("请输入有效的卡号");
            UiUtils.showSoftKeyBoard(this, mCardNumText);
        } else if (TextUtils.isEmpty(id) || id.length() != 18) {
            showToast("请输入身份证号");
            UiUtils.showSoftKeyBoard(this, mIdText);
        } else if (TextUtils.isEmpty(userName)) {
            showToast("请输入开户姓名");
            UiUtils.showSoftKeyBoard(this, mCardNameText);
        } else {
            // Parameter keys here differ from the parent's: the full "cellphone" replaces
            // "cellphone4", and "card_name" and "id_card" are added.
            return new String[]{"order_id", mOrderId, "order_type", PaymentOrder.getOrderType(mOrderType),
                    "cellphone", mobile, "card_num", cardNum, "card_name", userName, "id_card", id};
        }
        return null;
    }

    @Override
    protected String getSubmitTitle() {
        return "确认提交";
    }

    @Override
    protected String getSubmitUrl() {
        return "/ssl/api/vip/paid/unionpay";
    }

    /**
     * Left empty so the parent's first-card preselection is skipped, since this form takes the
     * card number as typed input.
     */
    @Override
    protected void initContentViews(View contentView) {
    }
}
