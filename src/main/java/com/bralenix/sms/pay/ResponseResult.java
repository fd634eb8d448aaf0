package com.bralenix.sms.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic result reply. result is kept as a string, but it must parse as an int.
 */
public final class ResponseResult {
    public String result = null;
    public String resultDesc = null; 
    public String extraData = null;  
    
    public ResponseResult(String response) {
        parseResult(response);   
    }
    
    private int parseResult(String response) {
        int ret = -1;

        if (response != null) {     
            // Any non-null input returns 0, even when parsing fails.
            ret = 0;        
            try {    
                JSONObject jsonObj = new JSONObject(response );
                result = jsonObj.getString("result");
    
                if (result != null && result.length() > 0) {
                    // This is only a validation: a non-numeric result throws NumberFormatException
                    // out of the constructor.
                    Integer.parseInt(result);
                }

                resultDesc = jsonObj.getString("resultDesc");
            } catch (JSONException ex) {
                ret = 0;
                // A malformed reply becomes result "1001" with a fixed error description.
                result = new String("1001");
                resultDesc = new String("返回数据错误");
            }
        }

        return ret;
    }
}
