/*
 * News entry whose fields are mostly tagged with PrefField keys, some with a default value, for
 * the JSONableObject superclass to fill. Two flags sit outside that mapping: the banner flag,
 * which is cleared on every parse, and the read flag, which only local code sets. A favour-count
 * helper and setters let callers adjust state after loading. A nested product type carries rating
 * and store URL. The class is Serializable, with the nested type serializable too.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

public class NewsItem extends JSONableObject implements Serializable
{
	private static final long serialVersionUID = -6729551802555338024L;

	/**
	 * Sort-order codes: 0 for favour order, 1 for time order.
	 */
	public static int SORT_BY_FAVOR = 0;

	public static int SORT_BY_TIME = 1;

	@PrefField(key = "comment_num")
	private int mCommentNum;
	@PrefField(key = "date")
	private String mDate;
	@PrefField(key = "digest")
	private String mDigest;
	@PrefField(key = "doctor_id")
	private String mDoctorId;
	/**
	 * defValue is written as a string even for int and boolean fields.
	 */
	@PrefField(key = "favor_num", defValue = "0")
	private int mFavorNum;
	@PrefField(key = "image")
	private String mImageUrl;
	/**
	 * Has no PrefField key, so it never comes from the data; only setIsBanner sets it, and each
	 * parse resets it.
	 */
	private boolean mIsBanner;
	@PrefField(key = "is_favor", defValue = "false")
	private boolean mIsFavor;
	@PrefField(key = "mini_img")
	private String mMiniImgUrl;
	/**
	 * Local read state with no key; it starts false and changes only through setHasRead.
	 */
	private boolean mHasRead;
	@PrefField(key = "need_comment", defValue = "false")
	private boolean mNeedComment;
	@PrefField(key = "id", defValue = "-1")
	private int mNewsId;
	/**
	 * The field is a String with the default "0", not an int.
	 */
	@PrefField(key = "news_type", defValue = "0")
	private String mNewsType;
	@PrefField(key = "nick_name")
	private String mNickname;
	@PrefField(key = "product")
	private NewsProduct mProduct;
	@PrefField(key = "share_num")
	private int mShareNum;
	@PrefField(key = "source")
	private String mSource;
	@PrefField(key = "title")
	private String mTitle;
	@PrefField(key = "volunteer_activity_id")
	private int mVolunteerId;

	/**
	 * The volunteer id starts at -1 rather than 0 until it is set or bound.
	 */
	public NewsItem()
	{
		this.mVolunteerId = -1;
		this.mHasRead = false;
	}

	/**
	 * Clears the banner flag before delegating, so an item reused for new data does not keep an
	 * old banner mark; callers must set the flag after parsing, not before.
	 */
	@Override
	public NewsItem fromJSONObject(JSONObject jsonObject)
	{
		this.mIsBanner = false;

		return (NewsItem) super.fromJSONObject(jsonObject);
	}

	public int getCommentNum()
	{
		return this.mCommentNum;
	}

	public String getDate()
	{
		return this.mDate;
	}

	public String getDigest()
	{
		return this.mDigest;
	}

	public String getDoctorId()
	{
		return this.mDoctorId;
	}

	public int getFavorNum()
	{
		return this.mFavorNum;
	}

	public String getImageUrl()
	{
		return this.mImageUrl;
	}

	public String getMiniImgUrl()
	{
		return this.mMiniImgUrl;
	}

	public int getNewsId()
	{
		return this.mNewsId;
	}

	public String getNewsType()
	{
		return this.mNewsType;
	}

	public String getNickname()
	{
		return this.mNickname;
	}

	public NewsProduct getProduct()
	{
		return this.mProduct;
	}

	public int getShareNum()
	{
		return this.mShareNum;
	}

	public String getSource()
	{
		return this.mSource;
	}

	public String getTitle()
	{
		return this.mTitle;
	}

	public int getVolunteerId()
	{
		return this.mVolunteerId;
	}

	/**
	 * Adds delta to the current count: 10 with delta -1 gives 9. There is no lower bound, and int
	 * overflow wraps.
	 */
	public void increaseFavorNum(int delta)
	{
		this.mFavorNum = delta + this.mFavorNum;
	}

	public boolean isBanner()
	{
		return this.mIsBanner;
	}

	public boolean isFavor()
	{
		return this.mIsFavor;
	}

	public boolean isHasRead()
	{
		return this.mHasRead;
	}

	public boolean isNeedComment()
	{
		return this.mNeedComment;
	}

	public void setCommentNum(int commentNum)
	{
		this.mCommentNum = commentNum;
	}

	public void setDoctorId(String doctorId)
	{
		this.mDoctorId = doctorId;
	}

	public void setFavorNum(int favorNum)
	{
		this.mFavorNum = favorNum;
	}

	public void setHasRead(boolean hasRead)
	{
		this.mHasRead = hasRead;
	}

	public void setIsBanner(boolean isBanner)
	{
		this.mIsBanner = isBanner;
	}

	public void setIsFavor(boolean isFavor)
	{
		this.mIsFavor = isFavor;
	}

	public void setNeedComment(boolean needComment)
	{
		this.mNeedComment = needComment;
	}

	public void setNewsId(int newsId)
	{
		this.mNewsId = newsId;
	}

	public void setShareNum(int shareNum)
	{
		this.mShareNum = shareNum;
	}

	public void setVolunteerId(int volunteerId)
	{
		this.mVolunteerId = volunteerId;
	}

	/**
	 * Product attached under the key product. Its rating is kept as text, not a number.
	 */
	public static final class NewsProduct extends JSONableObject implements Serializable
	{
		private static final long serialVersionUID = 8554864912915400784L;

		@PrefField(key = "rating")
		private String mRating;

		@PrefField(key = "store_url")
		private String mStoreUrl;

		public final String getRating()
		{
			return this.mRating;
		}

		public final String getStoreUrl()
		{
			return this.mStoreUrl;
		}

		public final void setRating(String rating)
		{
			this.mRating = rating;
		}

		public final void setStoreUrl(String storeUrl)
		{
			this.mStoreUrl = storeUrl;
		}
	}
}
