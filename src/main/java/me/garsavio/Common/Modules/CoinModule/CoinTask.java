/*
 * Holds one coin-earning task parsed from JSON, with each field bound by its PrefField key.
 * FinishStatus carries the per-channel completion flags from is_finished_list.
 */
package me.garsavio.Common.Modules.CoinModule;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class CoinTask extends JSONableObject {
    @ PrefField(key = "task_attribute")
    public String attribute;
    @ PrefField(key = "gold_coin")
    public int coinNum;
    @ PrefField(key = "id")
    public String id;
    @ PrefField(key = "is_finished")
    public boolean isFinished;
    @ PrefField(key = "name")
    public String name;
    /**
     * Null when the reply has no is_finished_list. CoinTaskAdapter treats a non-null value as
     * meaning the single isFinished flag is not enough to mark the row done.
     */
    @ PrefField(key = "is_finished_list")
    private CoinTask.FinishStatus finishStatus;

    public FinishStatus getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(FinishStatus finishStatus) {
        this.finishStatus = finishStatus;
    }

    public static final class FinishStatus extends JSONableObject {
        @ PrefField(key = "sms")
        public boolean isFinishedSMS;
        @ PrefField(key = "weixin")
        public boolean isFinishedWX;
    }
}
