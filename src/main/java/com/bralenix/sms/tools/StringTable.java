package com.bralenix.sms.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the SDK's screens and messages, read from the "ctestore_strings.xml" asset by
 * ResourceLoader (keys "ctestore_..."); a text the asset lacks has its built-in default.
 */
public final class StringTable {
    /**
     * Keys are stored as the asset gives them, with the "ctestore_" prefix. A key repeated in the
     * asset keeps its last value.
     */
    private final Map<String, String> texts = new HashMap<String, String>();

    /**
     * Called by ResourceLoader for each string of the asset.
     */
    public final void setConfig(String k, String v) {
        texts.put(k, v);
    }

    /**
     * Takes the key without its prefix; for example, get("loading", ...) reads "ctestore_loading".
     * The default applies only when the key is absent, so an asset entry with blank text still
     * overrides it.
     */
    private String get(String key, String def) {
        String v = texts.get("ctestore_" + key);
        return v != null ? v : def;
    }

    public final String getCommonErrorMessage() {
        return get("common_error", "支付服务暂不可用，请稍后再试");
    }

    public final String getOperatorErrorMessage() {
        return get("operator_error", "仅支持中国电信用户使用话费支付");
    }

    /**
     * Different key from network_error_text below, and both are read separately.
     */
    public final String getNetworkErrorMessage() {
        return get("network_error", "网络不可用，请检查网络设置");
    }

    public final String getLoadingMessage() {
        return get("loading", "正在加载，请稍候...");
    }

    public final String getInfoLabel() {
        return get("info_label", "您将使用手机号");
    }

    public final String getPurchaseLabel() {
        return get("purchase_label", "购买：");
    }

    public final String getPriceLabel() {
        return get("price_label", " 价格：");
    }

    public final String getPointsUnit() {
        return get("points_unit", "点");
    }

    public final String getPriceUnit() {
        return get("price_unit", "元");
    }

    public final String getRemarks() {
        return get("remarks", "费用将从您的手机话费中扣除");
    }

    public final String getConsultPrefix() {
        return get("consult_prefix", "如有疑问请拨打");
    }

    public final String getConsultSuffix() {
        return get("consult_suffix", "咨询");
    }

    public final String getServicePhone() {
        return get("service_phone", "10000");
    }

    public final String getAppNameLabel() {
        return get("appname_label", "应用名称：");
    }

    public final String getApNameLabel() {
        return get("apname_label", "开发者：");
    }

    public final String getPaySuccessMessage() {
        return get("pay_success", "支付成功");
    }

    /**
     * "pay_failed" and "pay_failed_text" are separate keys with separate defaults; an asset must
     * set each one.
     */
    public final String getPayFailedMessage() {
        return get("pay_failed", "支付失败");
    }

    public final String getPayErrorMessage() {
        return get("pay_error", "支付请求失败");
    }

    public final String payRejectedText() {
        return get("pay_rejected", "您的号码不能使用话费支付");
    }

    public final String payUnavailableText() {
        return get("pay_unavailable", "该计费点暂不可用");
    }

    public final String payFailedText() {
        return get("pay_failed_text", "订购失败，请稍后再试");
    }

    public final String verifyFailedText() {
        return get("verify_failed", "验证失败，请重试");
    }

    public final String sendingSmsText() {
        return get("sending_sms", "正在发送短信...");
    }

    public final String smsInfoMissingText() {
        return get("sms_info_missing", "计费短信信息缺失");
    }

    /**
     * All the texts below follow the same rule: the asset value if its key is present, else the
     * built-in default.
     */
    public final String verifyRefusedText() {
        return get("verify_refused", "验证码获取被拒绝");
    }

    public final String reloadingText() {
        return get("reloading", "正在重新加载...");
    }

    public final String verifyingText() {
        return get("verifying", "正在验证...");
    }

    public final String networkErrorText() {
        return get("network_error_text", "网络连接失败");
    }

    public final String codeTimeoutText() {
        return get("code_timeout", "获取验证码超时，请重试");
    }

    public final String payTimeoutText() {
        return get("pay_timeout", "支付超时，请重试");
    }
}
