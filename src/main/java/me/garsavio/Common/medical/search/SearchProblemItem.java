package me.garsavio.Common.medical.search;

import me.garsavio.Common.medical.DoctorProfile;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * An answered problem found by a search: the question, the answer and the doctor who gave it.
 */
public class SearchProblemItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mProblemId;
    @PrefField(key = "question")
    private String mQuestion;
    @PrefField(key = "answer")
    private String mAnswer;
    @PrefField(key = "doctor")
    private DoctorProfile mDoctor;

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
