/*
 * Sends the selected symptoms, with the user's age and gender, as a GET self-check query and
 * parses the reply into a SymptomCheckResult. buildUrlQuery encodes the symptoms twice: once as a
 * comma-joined list of ids and once as readable text that starts with a gender label and the age.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.diagnosis.SymptomCheckResult;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONObject;

public final class SelfCheckRequest extends BaseGetRequest
{
	private int mAge;
	private int mGender;
	/**
	 * A copy of the caller's list, so later changes to that list do not alter the query.
	 */
	private ArrayList<TermItem> mSymptomList = new ArrayList<TermItem>();

    public SelfCheckRequest(List<TermItem> list, int age, int gender, OperationCallback callback)
	{
        super(callback);
        mAge = age;
        mGender = gender;
        mSymptomList.addAll(list);
    }

	public final String buildUrlQuery()
	{
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder contentBuilder = new StringBuilder();
        String genderText;
        // mGender 2 selects one label, and any other value selects the other.
        if (mGender == 2)
        {
            genderText = "\u5973";
        } else
        {
            genderText = "\u7537";
        }
        contentBuilder.append(genderText);
        contentBuilder.append(",");
        // A negative age is left out of the content text but is still sent in the age parameter,
        // for example age=-1.
        if (mAge >= 0)
        {
            contentBuilder.append(mAge);
            contentBuilder.append("\u5C81,");
        }
        // Ids and names are joined in the same order, with a comma before every item except the
        // first.
        for (int i = 0; i < mSymptomList.size(); i++)
        {
            TermItem symptom = mSymptomList.get(i);
            if (i > 0)
            {
                idBuilder.append(",");
                contentBuilder.append(",");
            }
            idBuilder.append(symptom.getId());
            contentBuilder.append(symptom.getName());
        }

        // Locale.US keeps the %d digits in ASCII. The gender parameter is 3 - mGender, so 2 is
        // sent as 1 and 1 as 2. For symptoms with ids 12 and 34, the symptoms value is "12,34",
        // which is URL-encoded as "12%2C34".
        return String.format(Locale.US, "/api/v4/self_check/?gender=%d&age=%d&symptoms=%s&content=%s", new Object[] {
            Integer.valueOf(3 - mGender), Integer.valueOf(mAge), URLEncoder.encode(idBuilder.toString()), URLEncoder.encode(contentBuilder.toString())
        });
    }

	protected final OperationResult parseResponseString(Context context, String response)
	{
        SymptomCheckResult result = new SymptomCheckResult();
        // A reply that is not a JSON object leaves the result empty instead of failing the
        // request.
        try
        {
            result.fromJSONObject(new JSONObject(response));
        }
        catch (Exception exception) { }
        return new OperationResult(result);
    }
}
