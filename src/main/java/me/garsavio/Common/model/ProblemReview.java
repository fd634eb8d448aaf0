/*
 * Review of an answered problem: the question, the answer, the reviewer, the time, a rating and a
 * favour count, each tagged with a PrefField key. No setters exist, so values come only from those
 * keys or the constructor defaults.
 */
package me.garsavio.Common.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class ProblemReview extends JSONableObject
{
	private static final long serialVersionUID = 485976091343491866L;
	@PrefField(key = "answer")
    private String mAnswer;
    @PrefField(key = "assess_remark")
    private String mAssessRemark;
    @PrefField(key = "favor_num")
    private int mFavorNum;
    /**
     * The problem id is kept as a string.
     */
    @PrefField(key = "id")
    private String mProblemId;
    @PrefField(key = "time")
    private String mProblemTime;
    @PrefField(key = "ask")
    private String mQuestion;
    /**
     * Starts at 4.5, set both here and in the constructor, and keeps it unless a star value is
     * supplied.
     */
    @PrefField(key = "star")
    private double mStar = 4.5;
    @PrefField(key = "username")
    private String mUsername;


    /**
     * Presets the rating to 4.5 and the favour count to 0; the text fields stay null until
     * supplied.
     */
    public ProblemReview()
    {
        this.mStar = 4.5;
        this.mFavorNum = 0;
    }

    public String getAnswer()
    {
        return this.mAnswer;
    }

    public String getAssessRemark()
    {
        return this.mAssessRemark;
    }

    public int getFavorNum()
    {
        return this.mFavorNum;
    }

    public String getProblemId()
    {
        return this.mProblemId;
    }

    public String getProblemTime()
    {
        return this.mProblemTime;
    }

    public String getQuestion()
    {
        return this.mQuestion;
    }

    public double getStar()
    {
        return this.mStar;
    }

    public String getUsername()
    {
        return this.mUsername;
    }
}
