/*
 * Drug record whose fields are mostly tagged with PrefField keys for the JSONableObject superclass
 * to fill. It is Serializable. Only the drug id and image URL can be set from outside; the other
 * fields are read-only here.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class Drug extends JSONableObject implements Serializable
{
	/**
	 * Fixes the serialized version; changing it stops older serialized drugs from loading.
	 */
	private static final long serialVersionUID = -2648711700315456437L;
	@PrefField(key = "alias")
    private String mAlias;
    @PrefField(key = "chemicals")
    private String mChemicals;
    @PrefField(key = "chinese_name")
    private String mChineseName;
    @PrefField(key = "contrindiction")
    private String mContrindiction;
    /**
     * Carries no PrefField key, so it is not tied to any key and is filled only through setDrugId.
     */
    private String mDrugId;
    @PrefField(key = "effects")
    private String mEffects;
    @PrefField(key = "image")
    private String mImageUrl;
    @PrefField(key = "interaction")
    private String mInteraction;
    @PrefField(key = "pharmacology")
    private String mPharmacology;
    @PrefField(key = "precautions")
    private String mPrecautions;
    @PrefField(key = "price")
    private String mPrice;
    /**
     * The key ad_url differs from the field name; the getter exposes it as getProductUrl.
     */
    @PrefField(key = "ad_url")
    private String mProductUrl;
    @PrefField(key = "side_effect")
    private String mSideEffect;
    @PrefField(key = "storage")
    private String mStorage;

    /**
     * Leaves all fields null until set or bound.
     */
    public Drug()
    {
    }

    public String getAlias()
    {
        return this.mAlias;
    }

    public String getChemicals()
    {
        return this.mChemicals;
    }

    public String getChineseName()
    {
        return this.mChineseName;
    }

    public String getContrindiction()
    {
        return this.mContrindiction;
    }

    public String getDrugId()
    {
        return this.mDrugId;
    }

    public String getEffecets()
    {
        return this.mEffects;
    }

    public String getImageUrl()
    {
        return this.mImageUrl;
    }

    public String getInteraction()
    {
        return this.mInteraction;
    }

    public String getPharmacology()
    {
        return this.mPharmacology;
    }

    public String getPrecautions()
    {
        return this.mPrecautions;
    }

    public String getPrice()
    {
        return this.mPrice;
    }

    public String getProductUrl()
    {
        return this.mProductUrl;
    }

    public String getSideEffect()
    {
        return this.mSideEffect;
    }

    public String getStorage()
    {
        return this.mStorage;
    }

    /**
     * One of only two setters; the other fields have no setter in this class.
     */
    public void setDrugId(String drugId)
    {
        this.mDrugId = drugId;
    }

    /**
     * Lets the caller replace the image URL after binding.
     */
    public void setImageUrl(String imageUrl)
    {
        this.mImageUrl = imageUrl;
    }
}
