/*
 * Subclasses the shared telecom promotion screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class TelecomPromotionActivity extends me.garsavio.Common.Activities.UserCenter.TelecomPromotionActivity {
}
