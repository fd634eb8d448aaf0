/*
 * JSON reply for the coin task list: the user's coin balance from gold_num and the tasks to show.
 */
package me.garsavio.Common.Modules.CoinModule;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CoinTaskListResult extends JSONableObject {
    @ PrefField(key = "gold_num")
    public int totalCoin;
    @ PrefField(key = "tasks")
    public ArrayList<CoinTask> tasks;
}
