/*
 * Posts an assessment of a question: star ratings, a remark and a blacklist choice. getPostData
 * always sends blacklist, star, remark and crypt, and adds each of the three detailed star ratings
 * only when it is above zero. The reply is parsed into a ClinicProblem whose title is URL-decoded
 * twice before it is returned.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对问题进行评价
 */
public final class ProblemAssessRequest extends BasePostRequest {
    private String problemId;
    /**
     * The zero defaults are overwritten by the constructor. In getPostData, zero in a detailed
     * rating means that rating is not sent.
     */
    private int generalStar = 0;
    private String remark;
    private boolean addToBlacklist = false;
    private int solveStar = 0;
    private int attitudeStar = 0;
    private int recommendStar = 0;

    /**
     * @param problemId       问题ID
     * @param generalStar     总评价
     * @param solveStar       解决星级
     * @param attitudeStar    态度星级
     * @param recommendStar   推荐星级
     * @param remark          评语
     * @param addToBlacklist  是否加入黑名单
     * @param cb              回调
     */
    public ProblemAssessRequest(String problemId, int generalStar, int solveStar, int attitudeStar, int recommendStar, String remark, boolean addToBlacklist, OperationCallback cb) {
        super(cb);
        this.problemId = problemId;
        this.generalStar = generalStar;
        this.remark = remark;
        this.addToBlacklist = addToBlacklist;
        this.solveStar = solveStar;
        this.attitudeStar = attitudeStar;
        this.recommendStar = recommendStar;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/problem/%s/assess/", this.problemId);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String strJSON) {
        OperationResult result;
        try {
            JSONObject jsonObject = new JSONObject(strJSON);
            ClinicProblem clinicProb = new ClinicProblem().fromJSONObject(jsonObject);

            String title = clinicProb.getProblemTitle();
            // Decoding twice undoes percent-escapes nested two levels deep, so "%2541" becomes
            // "%41" and then "A". URLDecoder.decode with one argument uses the platform default
            // charset.
            title = URLDecoder.decode(URLDecoder.decode(title));

            clinicProb.setProblemTitle(title);
            result = new OperationResult(clinicProb);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException makes the method return null instead of an OperationResult.
            result = null;
        }
        return result;
    }

    @Override
    protected final String[] getPostData() {
        List<String> dataList = new ArrayList<String>();
        dataList.add("blacklist");
        // The boolean is sent as "1" or "0".
        dataList.add(this.addToBlacklist ? "1" : "0");

        dataList.add("star");
        dataList.add("" + generalStar);

        dataList.add("remark");
        dataList.add(this.remark);

        dataList.add("crypt");
        dataList.add("1");

        // Take solveStar 4, attitudeStar 0 and recommendStar 5. The list then gets solution_star
        // "4" and recommend_star "5" but no attitude_star, so the array has 12 entries.
        if (this.solveStar > 0) {
            dataList.add("solution_star");
            dataList.add("" + this.solveStar);
        }

        if (this.attitudeStar > 0) {
            dataList.add("attitude_star");
            dataList.add("" + this.attitudeStar);
        }

        if (this.recommendStar > 0) {
            dataList.add("recommend_star");
            dataList.add("" + this.recommendStar);
        }
        return dataList.toArray(new String[0]);
    }
}
