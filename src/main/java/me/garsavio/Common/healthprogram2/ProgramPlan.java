/*
 * Models a subscribed health plan with its id, type, title, subscribe date and a list of PlanTip
 * messages, each field tagged with a @PrefField key. The nested PlanTip carries a tip id, a push
 * message and a day offset; getPushDate adds that offset to a subscribe date string, and getIntent
 * looks up a plan through HealthPlanPushManager and builds the Intent that opens the screen for
 * its type. Only the types "jianfei" and "yuer" produce an Intent.
 */
package me.garsavio.Common.healthprogram2;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightPushRankingActivity;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public final class ProgramPlan extends JSONableObject {
    @PrefField(key = "id")
    private int mPlanId;
    @PrefField(key = "type")
    private String mPlanType;
    @PrefField(key = "subscribe_date")
    private String mSubscribedDate;
    /**
     * Tagged "message_list"; getTipsList and setTipsList hand the list over as it is, with no
     * copy.
     */
    @PrefField(key = "message_list")
    private ArrayList<PlanTip> mTipsList;
    @PrefField(key = "title")
    private String mTitle;

    public final int getPlanId() {
        return this.mPlanId;
    }

    public final String getPlanType() {
        return this.mPlanType;
    }

    public final String getSubscribedDate() {
        return this.mSubscribedDate;
    }

    public final ArrayList<PlanTip> getTipsList() {
        return this.mTipsList;
    }

    public final String getTitle() {
        return this.mTitle;
    }

    public final void setPlanId(final int planId) {
        this.mPlanId = planId;
    }

    public final void setPlanType(final String planType) {
        this.mPlanType = planType;
    }

    public final void setSubscribedDate(final String subscribedDate) {
        this.mSubscribedDate = subscribedDate;
    }

    public final void setTipsList(final ArrayList<PlanTip> tipsList) {
        this.mTipsList = tipsList;
    }

    public final void setTitle(final String title) {
        this.mTitle = title;
    }

    /**
     * One push message of a plan, placed mOffsetDays after the subscribe date; getPushDate and
     * getIntent work from its offset and id.
     */
    public static final class PlanTip extends JSONableObject {
        @PrefField(key = "offset_day")
        private int mOffsetDays;
        @PrefField(key = "push_message")
        private String mPushMessage;
        @PrefField(key = "id")
        private int mTipId;

        /**
         * Returns null when HealthPlanPushManager has no plan for this tip's id or the plan type
         * is neither "jianfei" nor "yuer"; both Intents are built on the application context
         * rather than the one passed in.
         */
        public final Intent getIntent(final Context context) {
            Intent intent = null;

            final ProgramPlan program = HealthPlanPushManager.getInstance().getProgram(
                    this.getTipId());
            if (program != null) {
                if (program.getPlanType().equals("jianfei")) {
                    // jianfei plans open LoseWeightPushRankingActivity with the plan id under
                    // "hp5" and the tip id under "hp6".
                    intent = ActivityNavigator.buildIntent(context.getApplicationContext(),
                            LoseWeightPushRankingActivity.class,
                            "hp5", program.getPlanId(),
                            "hp6", this.getTipId());
                } else if (program.getPlanType().equals("yuer")) {
                    // yuer plans need a HealthProgram, so a minimal one is built with the plan's
                    // id, type and title and a ProgramTip holding only this tip's id.
                    final HealthProgram healthProgram = new HealthProgram();
                    healthProgram.setId(program.getPlanId());
                    healthProgram.setType("yuer");
                    healthProgram.setTitle(program.getTitle());
                    final ProgramTip tip = new ProgramTip();
                    tip.setId(this.getTipId());
                    healthProgram.setTip(tip);
                    // The page URL uses the same path as ProgramTip.generateUrl: plan 9 and tip 3
                    // give host + "/webapp/health_program/9/tip/3/", passed under "z5" with the
                    // title under "z6".
                    intent = ActivityNavigator.buildIntent(context.getApplicationContext(),
                            HealthProgramTipActivity.class,
                            "hp7", healthProgram,
                            "z6", healthProgram.getTitle(),
                            "z5",
                            String.format(Locale.US, "%s/webapp/health_program/%d/tip/%d/",
                                    HostConfig.getInstance(context).onlineHost(),
                                    healthProgram.getId(), this.getTipId()));
                    // Only the yuer Intent gets this action set here.
                    intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
                }
            }
            return intent;
        }

        public final int getOffsetDays() {
            return this.mOffsetDays;
        }

        /**
         * Parses subscribedDate and adds the offset days, e.g. "2000-01-30 08:00:00" with offset 3
         * gives February 2 at the same time, as setDate rolls over months.
         */
        public final Date getPushDate(final String subscribedDate) {
            // Stays null, and is returned as null, when subscribedDate is null or does not match
            // the pattern, since every exception is caught.
            Date date = null;
            try {
                // A new formatter on each call, using the default locale and time zone; HH reads a
                // 24-hour clock.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                date = simpleDateFormat.parse(subscribedDate);
                // A negative offset moves the date back in the same way.
                date.setDate(date.getDate() + this.mOffsetDays);
            } catch (Exception ex) {
            }
            return date;
        }

        public final String getPushMessage() {
            return this.mPushMessage;
        }

        public final int getTipId() {
            return this.mTipId;
        }

        public final void setOffsetDays(final int offsetDays) {
            this.mOffsetDays = offsetDays;
        }

        public final void setPushMessage(final String pushMessage) {
            this.mPushMessage = pushMessage;
        }

        public final void setTipId(final int tipId) {
            this.mTipId = tipId;
        }
    }
}
