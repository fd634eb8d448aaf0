/*
 * News article model whose fields carry @PrefField keys. Instances are produced by
 * cloneFromJSONObject, which fills a new NewsItem from the given JSON and leaves the receiver
 * unchanged, so any instance can act as a factory.
 */
package me.garsavio.Common.news;

import me.garsavio.G7Annotation.Binding.PrefField;

import org.json.JSONObject;

public class NewsItem extends NewsBase {

    private static final long serialVersionUID = 3349872311009009462L;

    @PrefField(key = "content")
    private String mContent;

    private String mDate;

    @PrefField(key = "digest")
    private String mDigest;

    @PrefField(key = "image")
    private String mImageUrl;

    @PrefField(key = "mini_img")
    private String mMiniImgUrl;

    @PrefField(key = "id")
    private int mNewsId;

    @PrefField(key = "title")
    private String mTitle;

    @Override
    public NewsItem cloneFromJSONObject(JSONObject jsonObject) {
        // The cast requires fromJSONObject to return a NewsItem, either the new instance itself or
        // another one; any other type throws ClassCastException.
        return (NewsItem) new NewsItem().fromJSONObject(jsonObject);
    }

    public String getContent() {
        return this.mContent;
    }

    public String getDate() {
        return this.mDate;
    }

    public String getDigest() {
        return this.mDigest;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public String getMiniImgUrl() {
        return this.mMiniImgUrl;
    }

    public int getNewsId() {
        return this.mNewsId;
    }

    public String getTitle() {
        return this.mTitle;
    }
}
