/*
 * Posts a search query to the problem search endpoint and turns the JSON array reply into a
 * SearchResult whose list holds one section for each recognised entry. buildUrlQuery and
 * getPostData supply the request, and parseResponseString builds the result. Subclasses can
 * override the first two while reusing the parsing and mSearchKey.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import me.garsavio.Common.medical.search.DiseaseTag;
import me.garsavio.Common.medical.search.DoctorListItem;
import me.garsavio.Common.medical.search.SearchListSection;
import me.garsavio.Common.medical.search.NearbyPharmacyItem;
import me.garsavio.Common.medical.search.PediaInfoItem;
import me.garsavio.Common.medical.search.PediaToolItem;
import me.garsavio.Common.medical.search.SearchSection;
import me.garsavio.Common.medical.search.SearchKeywordItem;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.Common.medical.search.SearchResult;
import me.garsavio.Common.medical.search.SearchResultItem;
import me.garsavio.Common.medical.search.SimilarProblemQueryItem;
import me.garsavio.Common.medical.search.TermLinkItem;
import me.garsavio.Common.medical.search.TreatInfoItem;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.BasePostRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProblemSearchRequest extends BasePostRequest
{
    /**
     * Sent as the "query" field; it is protected so subclasses can reuse it in their own post
     * data.
     */
    protected String mSearchKey;

    public ProblemSearchRequest(String searchKey, OperationCallback callback)
    {
        super(callback);
        mSearchKey = searchKey;
    }

    public String buildUrlQuery()
    {
        return "/api/v4/problem_search/";
    }

    protected String[] getPostData()
    {
        // The field name goes at index 0 and its value at index 1.
        String postData[] = new String[2];
        postData[0] = "query";
        postData[1] = mSearchKey;
        return postData;
    }

    /**
     * Each array entry is parsed by its "type" field into a matching SearchSection subclass, in
     * server order. Unknown types are skipped, and any exception, such as invalid JSON, ends
     * parsing but still returns the items gathered so far.
     */
    protected OperationResult parseResponseString(Context context, String response)
    {
        // The result is created before parsing, so it is still returned when the reply is not a
        // JSON array; in that case its list is empty.
        SearchResult result;
        result = new SearchResult();
        try
        {
        	JSONArray array;
        	array = new JSONArray(response);
        	
        	 int i = 0;
        	 // An index loop over the array: the break is its only normal exit, and an exception
        	 // is the other.
        	 do{
             	if (i >= array.length())
                 	break;
                 // An entry that is not an object gives null here, and the optString call then
                 // throws, which ends parsing at that entry.
                 JSONObject item = array.optJSONObject(i);
                 // A missing "type" becomes the empty string, which matches no branch, so the
                 // entry is skipped.
                 String type = item.optString("type", "");
                 SearchSection section;
                 // Types parsed through SearchListSection are seeded with the item class the parser
                 // should fill, while the others parse themselves directly.
                 if (type.equals("DISEASE_PREDICT"))
                 {
                	 SearchListSection parser = new SearchListSection();
                     parser.setSeed(new DiseaseTag());
                     // The cast assumes the parser returns a SearchSection; a ClassCastException
                     // would also end parsing, keeping the earlier sections.
                     section = (SearchSection)parser.fromJSONObject(item);
                     
                     result.getResultList().add(section);
                     
                 } else if(type.equals("PEDIA_TOOL")){
                	 // Tool entries parse themselves without a seed and are added as they are.
                	 section = (SearchSection)new PediaToolItem().fromJSONObject(item);
                	 
                	 result.getResultList().add(section);
                 } else if (type.equals("TREAT_INFO"))
                 {
                	 SearchListSection parser = new SearchListSection();
                	 parser.setSeed(new TreatInfoItem());
                	 
                	 section = (SearchSection)parser.fromJSONObject(item);
                	 result.getResultList().add(section);
                 } else if (type.equals("PEDIA_INFO"))
                 {
                	 SearchListSection parser = new SearchListSection();
                     parser.setSeed(new PediaInfoItem());
                     section = (SearchSection)parser.fromJSONObject(item);
                     result.getResultList().add(section);
                 } else if (type.equals("SIMILAR_PRO"))
                 {
                	 SearchListSection parser = new SearchListSection();
                     parser.setSeed(new SearchProblemItem());
                     section = (SearchSection)parser.fromJSONObject(item);
                     result.getResultList().add(section);
                     
                 } else if (!type.equals("DISEASE_DESC") && !type.equals("DRUG_DESC") && !type.equals("CHECKUP_DESC"))
                 {
                	 if (type.equals("NEARBY_DOC"))
                	 {
                		 
                		 // Nearby-doctor entries are parsed as SearchKeywordItem, not through a
                		 // seeded list parser.
                		 section = (SearchSection)(new SearchKeywordItem()).fromJSONObject(item);
                		 result.getResultList().add(section);
                	 } else if (type.equals("NEARBY_DRUG_STORE"))
                	 {
                		 // Pharmacy entries parse themselves directly, like the tool entries.
                		 section = (SearchSection)(new NearbyPharmacyItem()).fromJSONObject(item);
                		 result.getResultList().add(section);
                	 } else if (type.equals("TERM_LINK"))
                	 {
                		 SearchListSection parser = new SearchListSection();
                		 parser.setSeed(new TermLinkItem());
                		 
                		 section = (SearchSection)parser.fromJSONObject(item);
                		 result.getResultList().add(section);
                	 } else if (type.equals("DOCTOR_LIST"))
                	 {
                		 SearchListSection parser = new SearchListSection();
                		 parser.setSeed(new DoctorListItem());
                		 
                		 section = (SearchSection)parser.fromJSONObject(item);
                		 
                		 result.getResultList().add(section);
                	 } else if (type.equals("SIMILAR_PROBLEM_QUERY"))
                	 {
                		 section = (SearchSection)(new SimilarProblemQueryItem()).fromJSONObject(item);
                		 result.getResultList().add(section);
                	 }
                 }else{
                	 // disease, drug and checkup descriptions share one item type
                	 section = (SearchSection)(new SearchResultItem()).fromJSONObject(item);
                     result.getResultList().add(section);
                     
                 } 
                
                 // Advanced only after the entry is handled, so an exception stops at the current
                 // index without retrying it.
                 i++;
            } while(true);
           
        }
    	catch  (Exception exception){
			// The stack trace is printed, and the sections gathered so far stay in the result.
			exception.printStackTrace();
    	}
       

    	return new OperationResult(result);
    }
	
}
