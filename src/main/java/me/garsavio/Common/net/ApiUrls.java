/*
 * Supplies relative API and web paths, with no host, for callers to append to a host. Fixed paths
 * come back as string literals. Parameterized paths are filled in with String.format, and the
 * doctor payment queries also form-encode the doctor id.
 */
package me.garsavio.Common.net;

import java.net.URLEncoder;
import java.util.Locale;

public final class ApiUrls
{
    /**
     * The methods return their own literals and do not read these constants, so editing a constant
     * alone changes no result.
     */
    private static final String GET_SUBSCRIBE_STATUS = "/api/v4/health_program/%s/get_subscribe_status/";
    private static final String QUERY_CLINIC_APPEND_PAY_INFO = "/api/vip/paid_problem/payment_info/?user_type=ordinary";
    private static final String QUERY_CLINIC_TEXT_PAY_INFO = "/api/vip/paid_problem/payment_info/";
    private static final String QUERY_DOCTOR_PAY_INFO = "/api/v4/to_doc_problem/payment_info/?type=%s&doctor_id=%s";
    private static final String WAP_DOWNAPP_GOLD_INTRO = "/webapp/gold_task_rule/install_app";
    private static final String WAP_GOLD_SYSTEM_INTRO = "/webapp/gold_system_rule";

    public static String getDownAppGoldIntroUrl()
    {
        return "/webapp/gold_task_rule/install_app";
    }

    public static String getGoldSystemIntroUrl()
    {
        return "/webapp/gold_system_rule";
    }

    public static String getSubscribeStatus(String programId)
    {
        // The program id is inserted without encoding, so "42" gives
        // /api/v4/health_program/42/get_subscribe_status/.
        return String.format(Locale.getDefault(), "/api/v4/health_program/%s/get_subscribe_status/", new Object[] { programId });
    }

    public static String queryClinicAppendPayInfoUrl()
    {
        return "/api/vip/paid_problem/payment_info/?user_type=ordinary";
    }

    public static String queryClinicTextPayInfoUrl()
    {
        return "/api/vip/paid_problem/payment_info/";
    }

    public static String queryDoctorPhonePayInfoUrl(String paramString)
    {
        // The type is fixed to "inquiry". The doctor id is form-encoded with the platform default
        // charset, so "a b" becomes "a+b".
        return String.format(Locale.getDefault(), "/api/v4/to_doc_problem/payment_info/?type=%s&doctor_id=%s", new Object[] { "inquiry", URLEncoder.encode(paramString) });
    }

    public static String queryDoctorTextPayInfoUrl(String paramString)
    {
        // Builds the same query as the phone variant, but with type "graph".
        return String.format(Locale.getDefault(), "/api/v4/to_doc_problem/payment_info/?type=%s&doctor_id=%s", new Object[] { "graph", URLEncoder.encode(paramString) });
    }
}
