/*
 * Full detail of one problem thread, parsed from a single JSON object. The nested problem object
 * supplies clinic, price, favour count, assessment choice, title, id and status, and the content
 * array supplies PostBatch entries. Top-level keys supply doctor fields, favour and ownership
 * flags, follow-up count and text, good and quick flags, a free-limit string, a share link and an
 * optional summary suggestion. SummarySuggest chooses an item class from its type and fills a
 * typed result array, and OtherItem does the same for pedia references; the other nested classes
 * are plain @PrefField bindings.
 */
package me.garsavio.Common.model;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProblemDetail {
	/**
	 * Stays -1 when the problem object is missing.
	 */
	private int mClinicId = -1;

	private String mProblemId;

	private String mProblemTitle;

	private String mDoctorTitle;

	private LinkedList<PostBatch> mPostList;

	/**
	 * Stays -1 when the problem object is missing or when its status letter is not one of the
	 * seven handled below.
	 */
	private int mProblemStatus = -1;

	private boolean mIsGood;

	private int mPrice;

	private boolean mIsQuick;

	private String mDoctorImageUrl;

	private String mDoctorName;
	private String mDoctorId;

	private int mAssessmentChoice;

	private boolean mIsFavor;
	private boolean mIsMine;
	private int mFavorNum;

	// 追问数量，缺省为-1
	private int mInteractiveCount;
	// 追问提示文本
	private String mInteractiveString;

	private boolean mHasPatientMeta;

	/**
	 * 倒流信息，非空时视为免费受限
	 */
	private String mExceedLimitStr;

	private SummarySuggest mSummary;
	private String mShareLink;

	/**
	 * Reads only the nested problem object; when that object is absent, every field set here keeps
	 * its initial value.
	 */
	private void parseProblemInfo(JSONObject problemJson) {
		final JSONObject problem = problemJson.optJSONObject("problem");
		if (problem != null) {
			mClinicId = problem.optInt("clinic_no", -1);
			mFavorNum = problem.optInt("favor_num", 0);

			mPrice = problem.optInt("price", 0);
			mAssessmentChoice = problem.optInt("assessment_choice", 0);

			// The title is URL-decoded twice, so %2520 becomes %20 and then a space; each pass
			// also turns + into a space, so a literal plus must arrive as %252B.
			mProblemTitle = URLDecoder.decode(URLDecoder.decode(problem
					.optString("title")));
			mProblemId = problem.optString("id");

			// 将服务端的状态字符映射为问题状态码
			String problemStatus = problem.optString("status");
			// Codes are n 1, a 2, e 3, s 4, c 5, v 6 and d 7; for example, status c gives 5.
			if (problemStatus.equals("a")) {
				mProblemStatus = 2;
			} else if (problemStatus.equals("c")) {
				mProblemStatus = 5;
			} else if (problemStatus.equals("s")) {
				mProblemStatus = 4;
			} else if (problemStatus.equals("n")) {
				mProblemStatus = 1;
			} else if (problemStatus.equals("v")) {
				mProblemStatus = 6;
			} else if (problemStatus.equals("e")) {
				mProblemStatus = 3;
			} else if (problemStatus.equals("d")) {
				mProblemStatus = 7;
			}
		}
	}

	public ProblemDetail fromJSONObject(JSONObject json) {
		parseProblemInfo(json);
		mPostList = new LinkedList<PostBatch>();
		// The content array is required here, because length() is called directly on what
		// optJSONArray returns.
		JSONArray jsonArr = json.optJSONArray("content");
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject content = jsonArr.optJSONObject(i);
			PostBatch pb = new PostBatch();
			pb = pb.fromJSON(content);
			// A batch whose inner content fails to parse comes back null and is left out, so the
			// list can be shorter than the array.
			if (pb != null) {
				mPostList.add(pb);
			}
		}

		mDoctorImageUrl = json.optString("image");
		mDoctorName = json.optString("doc_name");
		mDoctorTitle = json.optString("doc_title");
		mDoctorId = json.optString("doc_id");
		mIsFavor = json.optBoolean("is_favor");
		mIsMine = json.optBoolean("is_mine");
		mInteractiveCount = json.optInt("interactive_count", -1);
		mInteractiveString = json.optString("interactive_string");

		mHasPatientMeta = json.optBoolean("has_patient_meta", false);
		mExceedLimitStr = json.optString("exceed_limit_string", "");
		mIsGood = json.optBoolean("is_good", false);
		mIsQuick = json.optBoolean("is_quick", false);
		mShareLink = json.optString("share_link");

		// mSummary stays null when summary_suggest is absent, so getSummary may return null.
		if (json.has("summary_suggest")) {
			mSummary = new SummarySuggest().fromJSONObject(json
					.optJSONObject("summary_suggest"));
		}
		return this;
	}

	public int getAssessmentChoice() {
		return mAssessmentChoice;
	}

	public int getClinicId() {
		return mClinicId;
	}

	public String getDoctorId() {
		return mDoctorId;
	}

	public String getDoctorImageUrl() {
		return mDoctorImageUrl;
	}

	public String getDoctorName() {
		return mDoctorName;
	}

	public String getDoctorTitle() {
		return mDoctorTitle;
	}

	public String getExceedLimitStr() {
		return mExceedLimitStr;
	}

	public int getFavorNum() {
		return mFavorNum;
	}

	public Integer getInteractiveCount() {
		return mInteractiveCount;
	}

	public String getInteractiveString() {
		return mInteractiveString;
	}

	public List<PostBatch> getPostList() {
		return mPostList;
	}

	public int getPrice() {
		return mPrice;
	}

	public String getProblemId() {
		return mProblemId;
	}

	public int getProblemStatus() {
		return mProblemStatus;
	}

	public String getProblemTitle() {
		return mProblemTitle;
	}

	public String getShareLink() {
		return mShareLink;
	}

	public SummarySuggest getSummary() {
		return mSummary;
	}

	public boolean hasPatientMeta() {
		return mHasPatientMeta;
	}

	public boolean isFavor() {
		return mIsFavor;
	}

	public boolean isFreeLimited() {
		return !TextUtils.isEmpty(mExceedLimitStr);
	}

	public boolean isGood() {
		return mIsGood;
	}

	public boolean isMine() {
		return mIsMine;
	}

	public boolean isQuick() {
		return mIsQuick;
	}

	/**
	 * Summary block whose type string chooses the item class used to build its result array.
	 */
	public static final class SummarySuggest extends JSONableObject {
		private static final long serialVersionUID = 1L;
		@PrefField(key = "type")
		private String mType;

		@PrefField(key = "desc")
		private String mDesc;

		@PrefField(key = "result")
		private JSONArray _mResult;

		private Class<?> mTypeClass;

		private JSONableObject[] mResult;

		public final SummarySuggest fromJSONObject(JSONObject jsonObj) {
			super.fromJSONObject(jsonObj);
			// The types disease, normal, other and checkup select DiseaseItem, NormalItem,
			// OtherItem and CheckupItem; any other type returns early with mTypeClass and mResult
			// still null. mType must be set by the base parse, since equals is called on it.
			if (mType.equals("disease")) {
				mTypeClass = DiseaseItem.class;
			} else if (mType.equals("normal")) {
				mTypeClass = NormalItem.class;
			} else if (mType.equals("other")) {
				mTypeClass = OtherItem.class;
			} else if (mType.equals("checkup")) {
				mTypeClass = CheckupItem.class;
			} else {
				return this;
			}
			// Array.newInstance builds an array of the chosen class itself, so for disease the
			// result is really a DiseaseItem[]; a three-entry result gives three instances, each
			// filled from the JSON object at the same index.
			mResult = (JSONableObject[]) Array.newInstance(mTypeClass,
					_mResult.length());
			for (int i = 0; i < _mResult.length(); i++) {
				try {
					mResult[i] = (JSONableObject) mTypeClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				mResult[i].fromJSONObject(_mResult.optJSONObject(i));
			}
			return this;
		}

		public final String getDesc() {
			return mDesc;
		}

		public final JSONableObject[] getResult() {
			return mResult;
		}

		public final Class<?> getTypeClass() {
			return mTypeClass;
		}
	}

	/**
	 * Link entry with an id, a title and a URL; DiseaseItem inherits it unchanged, and OtherItem
	 * builds pedia results from it.
	 */
	public static class ReferenceItem extends JSONableObject {
		private static final long serialVersionUID = 1L;
		@PrefField(key = "id")
		private String mId;

		@PrefField(key = "title")
		private String mTitle;

		@PrefField(key = "url")
		private String mUrl;

		public String getId() {
			return mId;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getUrl() {
			return mUrl;
		}
	}

	public static class CheckupItem extends JSONableObject {
		/**
		 * The same string as the summary type that selects this class in SummarySuggest.
		 */
		public static final String TYPE = "checkup";
		private static final long serialVersionUID = 1L;

		@PrefField(key = "id")
		private String mId;

		@PrefField(key = "name")
		private String mName;

		@PrefField(key = "info")
		private String mInfo;

		public String getId() {
			return mId;
		}

		public String getInfo() {
			return mInfo;
		}

		public String getName() {
			return mName;
		}
	}

	public static class OtherItem extends JSONableObject {
		private static final long serialVersionUID = 1L;
		public static final String TYPE = "other";

		@PrefField(key = "type")
		private String mType;

		@PrefField(key = "result")
		private JSONArray _mResult;

		private JSONableObject[] mResult;

		private Class<?> mTypeClass;

		@Override
		public OtherItem fromJSONObject(JSONObject jsonObj) {
			super.fromJSONObject(jsonObj);
			// Only pedia is expanded, into ReferenceItem instances; for any other type, mResult
			// and mTypeClass stay null. Unlike in SummarySuggest, this array is a plain
			// JSONableObject[], so each element must be cast on its own.
			if (mType.equals("pedia")) {
				mTypeClass = ReferenceItem.class;
				mResult = new JSONableObject[_mResult.length()];
				for (int i = 0; i < _mResult.length(); i++) {
					try {
						mResult[i] = (JSONableObject) mTypeClass.newInstance();
						mResult[i].fromJSONObject(_mResult.optJSONObject(i));
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			return this;
		}

		public JSONableObject[] getResult() {
			return mResult;
		}

		public Class<?> getTypeClass() {
			return mTypeClass;
		}
	}

	/**
	 * Adds only the TYPE constant to the fields of ReferenceItem.
	 */
	public static class DiseaseItem extends ReferenceItem {
		private static final long serialVersionUID = 1L;
		public static final String TYPE = "disease";
	}

	public static class NormalItem extends JSONableObject {

		private static final long serialVersionUID = 1L;
		public static final String TYPE = "normal";

		@PrefField(key = "desc")
		private String mDesc;

		@PrefField(key = "type")
		private String mType;

		public String getDesc() {
			return mDesc;
		}

		public String getType() {
			return mType;
		}
	}
}
