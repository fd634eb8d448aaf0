/*
 * Runs the launch-time request and collects its reply into one LaunchData holding the home image
 * list, the force-daily-request and VIP flags, and an optional activity. parseResponseString fills
 * the LaunchData step by step inside one try, so a JSON error stops filling at that step but still
 * returns what was set before it. IndexImage also serves as an item for RotatableImagesPager and
 * names the JSON keys the parser reads.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.Modules.CYAct.CYActInfo;
import me.garsavio.Common.View.RotatableImagesPager;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchRequest extends BaseGetRequest {

  // constructor and inner use functions
  public LaunchRequest(OperationCallback callback) {
    super(callback);
  }

  @Override
  public final String buildUrlQuery() {
    return "/api/launch_request/";
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    LaunchData launchData = new LaunchData();
    try {
      JSONObject responseJson = new JSONObject(response);

      // index_image_list, force_daily_request and online_vip are required, and a missing key
      // throws. Example: if online_vip is absent, the images and force flag are kept, the VIP flag
      // stays false and no activity is read.
      JSONArray indexImageLinks = responseJson.getJSONArray("index_image_list");
      List<IndexImage> links = new ArrayList<IndexImage>();
      for (int i = 0; i < indexImageLinks.length(); i++) {
        JSONObject objectItem = indexImageLinks.getJSONObject(i);
        // Each image must have image_url, while id and type are read only when present, so they
        // can stay null.
        String link = objectItem.getString(IndexImage.IMAGE_URL);
        IndexImage indexImage = new IndexImage();
        indexImage.setImageUrl(link);
        if (objectItem.has(IndexImage.ID))
          indexImage.setId(objectItem.getString(IndexImage.ID));

        if (objectItem.has(IndexImage.TYPE))
          indexImage.setType(objectItem.getString(IndexImage.TYPE));
        links.add(indexImage);
      }
      launchData.setIndexImages(links);
      launchData.setForceDailyRequest(responseJson.getBoolean("force_daily_request"));
      
      launchData.setVipEnabled(responseJson.getBoolean("online_vip"));
      
      if (responseJson.has("activity")) {
          CYActInfo cyActInfo = new CYActInfo();
          // The activity is read as text and parsed by fromJSONString, whose return value replaces
          // the new instance; it is stored only when non-null.
          cyActInfo = (CYActInfo) cyActInfo.fromJSONString(responseJson.getString("activity"));
          if (cyActInfo != null) {
              launchData.setCyAct(cyActInfo);
          }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return new OperationResult(launchData);
  }

  /**
   * Holder for one home image; the three constants are the JSON keys read by parseResponseString.
   */
  public static final class IndexImage implements Serializable, RotatableImagesPager.ImageItem {
    public static final String ID = "id";
    public static final String IMAGE_URL = "image_url";
    public static final String TYPE = "type";

    private static final long serialVersionUID = 7436849064133152834L;
    private String id;
    
    private String imageUrl;
    private String type;
    
    public String getId() {
      return id;
    }

    @Override
    public String getImageUrl() {
      return imageUrl;
    }

    public String getType() {
      return type;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }

    public void setType(String type) {
      this.type = type;
    }
  }

  /**
   * Result of the launch request. Fields the parser did not reach keep their defaults: null for
   * the list and the activity, false for both flags.
   */
  public static final class LaunchData implements Serializable {

    private static final long serialVersionUID = -5645098601025257172L;
    private CYActInfo cyAct;
    private List<IndexImage> indexImages;
    private boolean forceDailyRequest;
    private boolean mVipEnabled;
    
    
    public CYActInfo getCyAct() {
        return cyAct;
    }

    public List<IndexImage> getIndexImages() {
      return indexImages;
    }

    public boolean isForceDailyRequest() {
      return forceDailyRequest;
    }

    public boolean isVipEnabled() {
        return mVipEnabled;
    }

    public void setCyAct(CYActInfo cyAct) {
        this.cyAct = cyAct;
    }

    public void setForceDailyRequest(boolean forceDailyRequest) {
      this.forceDailyRequest = forceDailyRequest;
    }

    public void setIndexImages(List<IndexImage> indexImages) {
      this.indexImages = indexImages;
    }

    public void setVipEnabled(boolean isVipEnabled) {
        this.mVipEnabled = isVipEnabled;
    }
    
  }
}
