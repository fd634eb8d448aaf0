/*
 * Holds questionnaire answers, with sentinels for "not set": an empty gender, an age of -1, ten
 * false issue flags and empty other text. The HasSet methods test these sentinels. getHealthIssues
 * turns the set flags into a "|"-joined list of titles from HealthIssue.
 */
package me.garsavio.Common.Modules.Questionnaire;

public final class QuestionnaireData {
    /**
     * Each constant is an index into both the healthIssues flags and HealthIssueTitle, and the
     * title for a constant sits at the same index.
     */
    public static final class HealthIssue {
        public static final int BEAUTY = 5;
        public static final int CHILD = 1;
        public static final String[] HealthIssueTitle;
        public static final int NUTRITION = 6;
        public static final int PERIOD = 0;
        public static final int PREGNANT = 2;
        public static final int PSYCHOLOGY = 9;
        public static final int SEX = 3;
        public static final int SLEEP = 8;
        public static final int SPORT = 7;
        public static final int WEIGHT = 4;

        static {
            // The size 10 matches the length of the healthIssues array. getHealthIssues looks up a
            // title for every set flag by its index.
            String[] ary = new String[10];
            ary[0] = "经期";
            ary[1] = "育儿";
            ary[2] = "备孕";
            ary[3] = "两性";
            ary[4] = "减肥";
            ary[5] = "美容";
            ary[6] = "营养健康";
            ary[7] = "运动健康";
            ary[8] = "睡眠质量";
            ary[9] = "心理";
            HealthIssueTitle = ary;
        }

        public HealthIssue() {
            super();
        }
    }

    private int age;
    private String gender;
    private boolean[] healthIssues;
    private String otherHealthIssue;

    public QuestionnaireData() {
        super();
        this.gender = "";
        // -1 marks age as unset. The activity only ever stores 0–3.
        this.age = -1;
        this.healthIssues = new boolean[10];
        this.otherHealthIssue = "";
    }

    public boolean ageHasSet() {
        return this.age != -1 ? true : false;
    }

    public boolean genderHasSet() {
        return this.gender.equals("") ? false : true;
    }

    public int getAge() {
        return this.age;
    }

    public String getGender() {
        return this.gender;
    }

    /**
     * Walks the flags in index order and puts a "|" before every title except the first. For
     * example, flags 0 and 9 give "经期|心理", and no flags give "".
     */
    public String getHealthIssues() {
        String rst = "";
        int i = 0;
        while (i < this.healthIssues.length) {
            if (this.healthIssues[i]) {
                if (!rst.equals("")) {
                    rst = rst + "|";
                }

                rst = rst + QuestionnaireData.HealthIssue.HealthIssueTitle[i];
            }

            ++i;
        }

        return rst;
    }

    public String getOtherHealthIssue() {
        return this.otherHealthIssue;
    }

    /**
     * Stops at the first set flag. The result is false only when all ten are false.
     */
    public boolean healthIssuesHasSet() {
        boolean has = false;
        int i = 0;
        while (i < this.healthIssues.length) {
            if (this.healthIssues[i]) {
                has = true;
                break;
            }

            ++i;
        }

        return has;
    }

    public boolean otherIssueHasSet() {
        return this.otherHealthIssue.equals("") ? false : true;
    }

    /**
     * issueId must be 0–9, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void putHealthIssue(int issueId) {
        this.healthIssues[issueId] = true;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Uses the same 0–9 index range as putHealthIssue. Passing false clears a flag set earlier.
     */
    public void setHealthIssues(int issue, boolean issueVal) {
        this.healthIssues[issue] = issueVal;
    }

    public void setOtherHealthIssue(String oIssue) {
        this.otherHealthIssue = oIssue;
    }
}
