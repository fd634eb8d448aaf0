package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.Common.medical.DoctorProfile;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * An answered problem similar to the query, with the doctor who answered it.
 */
public class SearchProblemItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    /**
     * Either "problem_id" or "id" fills it.
     */
    @PrefField(key = {"problem_id", "id"})
    private String mProblemId;

    @PrefField(key = "ask")
    private String mQuestion;

    @PrefField(key = "answer")
    private String mAnswer;

    @PrefField(key = "doctor")
    private DoctorProfile mDoctor = new DoctorProfile();

    public SearchProblemItem() {
    }

    public String getProblemId() {
        return mProblemId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public DoctorProfile getDoctor() {
        return mDoctor;
    }
}
