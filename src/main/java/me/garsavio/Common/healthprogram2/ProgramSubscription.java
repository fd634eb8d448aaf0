/*
 * Pairs a HealthProgram with a subscribe flag, tagged "program" and "subscribe"; the flag is kept
 * apart from HealthProgram's own isSubscribe field, which has no @PrefField key.
 */
package me.garsavio.Common.healthprogram2;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class ProgramSubscription extends JSONableObject {
    @PrefField(key = "subscribe")
    private boolean mIsSubscribe;
    @PrefField(key = "program")
    private HealthProgram mProgram;

    public HealthProgram getProgram() {
        return this.mProgram;
    }

    public boolean isSubscribe() {
        return this.mIsSubscribe;
    }

}
