/*
 * Holds one checkup entry as a serializable object loaded through the JSONableObject base, with
 * read-only getters. The checkup id is the one value set in code rather than bound from a key.
 */
package me.garsavio.Common.Utility;

import java.io.Serializable;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class CheckupItem extends JSONableObject implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable; changing it makes
     * reading them back fail.
     */
    private static final long serialVersionUID = 4559072702406853728L;

    @PrefField(key = "alias")
    private String mAlias;

    // 检查条目,7G没有.
    private String mCheckupId;
    @PrefField(key = "clinic_guide")
    private String mClinicGuide;
    @PrefField(key = "introduct")
    private String mIntroduction;
    @PrefField(key = "name")
    private String mName;
    @PrefField(key = "normal_value")
    private String mNormalValue;
    @PrefField(key = "notice")
    private String mNotice;
    @PrefField(key = "price")
    private String mPrice;
    @PrefField(key = "process")
    private String mProcess;

    public String getAlias() {
        return mAlias;
    }

    public String getCheckupId() {
        return mCheckupId;
    }

    public String getClinicGuide() {
        return mClinicGuide;
    }

    /**
     * Returns the field bound from the key "introduct"; the getter keeps that spelling, not the
     * field's name.
     */
    public String getIntroduct() {
        return mIntroduction;
    }

    public String getName() {
        return mName;
    }

    public String getNormalValue() {
        return mNormalValue;
    }

    public String getNotice() {
        return mNotice;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getProcess() {
        return mProcess;
    }

    public void setCheckupId(String checkupId) {
        mCheckupId = checkupId;
    }
}
