/*
 * Fetches one page of a clinic's problems, optionally filtered by a query tag, and parses the JSON
 * array reply into DoctorAnswer objects. The int constructor only turns the clinic id into text
 * and hands off to the String one, which stores every paging and filter value for buildUrlQuery.
 */
package me.garsavio.Common.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClinicProblemListRequest extends BaseGetRequest {

  private String mClinicId;
  private int mCount;
  private String mQuery;
  private int mSortType;
  private int mStartNum;

  public ClinicProblemListRequest(int clinicId, int startNum, int count, int sortType,
      String query, OperationCallback callback) {
    this(String.valueOf(clinicId), startNum, count, sortType, query, callback);
  }

  // constructor and inner use functions

  public ClinicProblemListRequest(String clinicId, int startNum, int count, int sortType,
      String query, OperationCallback callback) {
    super(callback);
    mSortType = sortType;
    mClinicId = clinicId;
    mStartNum = startNum;
    mCount = count;
    mQuery = query;
  }

  @Override
  public final String buildUrlQuery() {
    // status=1 and type=4 are fixed. Only the query tag is URL-encoded, with the one-argument
    // URLEncoder.encode, and a null or empty query becomes an empty query_tag. Example: clinic 5,
    // start 0, count 20, sort 2 and query "a b" end the path with sort=2&type=4&query_tag=a+b.
    return String.format(Locale.US,
        "/api/clinic/problem/?clinic_no=%s&start_num=%d&count=%d&status=1&sort=%d&type=4&query_tag=%s",
        mClinicId, mStartNum, mCount,
        mSortType, (TextUtils.isEmpty(this.mQuery) ? "" : URLEncoder.encode(this.mQuery)));
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    ArrayList<DoctorAnswer> orders = new ArrayList<DoctorAnswer>();
    try {
      JSONArray array = new JSONArray(response);
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        DoctorAnswer detail = new DoctorAnswer();
        detail.fromJSONObject(object);
        orders.add(detail);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // A failed parse yields an OperationResult holding null, not a partial list.
      orders = null;
    }

    return new OperationResult(orders);
  }
}
