/*
 * Holds four values of a health program evaluation: an int episode and double high, low and user
 * values, each with a @PrefField key. Only getters exist, and no check here compares the user
 * value with the high or low value.
 */
package me.garsavio.Common.healthprogram2;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class ProgramEvaluation extends JSONableObject {
    private static final long serialVersionUID = 4264864498559131010L;

    @PrefField(key = "episode")
    private int mEpisode;
    @PrefField(key = "high_value")
    private double mHighValue;
    @PrefField(key = "low_value")
    private double mLowValue;
    @PrefField(key = "user_value")
    private double mUserValue;

    public final int getEpisode() {
        return this.mEpisode;
    }

    public final double getHighValue() {
        return this.mHighValue;
    }

    public final double getLowValue() {
        return this.mLowValue;
    }

    public final double getUserValue() {
        return this.mUserValue;
    }

}
