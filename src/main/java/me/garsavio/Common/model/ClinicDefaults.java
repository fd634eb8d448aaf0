/*
 * Builds fallback clinic and news tab lists from fixed tables.
 */
package me.garsavio.Common.model;

import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.R;

public final class ClinicDefaults {
    public static int[] clinicIcons = {R.drawable.clinic_01_icon, R.drawable.clinic_02_icon, R.drawable.clinic_03_icon, R.drawable.clinic_04_icon, R.drawable.clinic_05_icon, R.drawable.clinic_06_icon, R.drawable.clinic_07_icon, R.drawable.clinic_08_icon, R.drawable.clinic_09_icon, R.drawable.clinic_10_icon, R.drawable.clinic_11_icon, R.drawable.clinic_12_icon, R.drawable.clinic_13_icon, R.drawable.clinic_14_icon, R.drawable.clinic_15_icon, R.drawable.clinic_16_icon, R.drawable.clinic_17_icon, R.drawable.clinic_18_icon};
    private static String[] clinicNames = {"", "儿科", "内科", "", "内分泌科", "", "骨科", "", "", "心血管科", "", "中医科", "", "", "眼科", "", "", "脑神经科"};
    private static final String[] NEWS_TABS = {"YSTL,KXTS,MRHF,JFSS", "养生保健", "MYBJ", "育儿知识"};

    /**
     * A clinic's id is its 1-based position in clinicNames, and empty names are skipped, so the
     * ids have gaps: indices 1, 2 and 4 become clinics 2, 3 and 5, eight clinics in all. The other
     * strings are empty, and the ClinicInfo constructor turns the null tag list into an empty one.
     */
    public static ArrayList<ClinicInfo> getDefaultClinic() {
        ArrayList<ClinicInfo> defaultClinic = new ArrayList<>();
        for (int i = 0; i < clinicNames.length; i++) {
            if (!TextUtils.isEmpty(clinicNames[i])) {
                defaultClinic.add(new ClinicInfo(i + 1, clinicNames[i], "", "", "", "", null));
            }
        }
        return defaultClinic;
    }

    /**
     * Reads NEWS_TABS in pairs, index i as NewsType's first argument and i+1 as its second, so
     * four entries give two tabs.
     */
    public static ArrayList<NewsType> getDefaultNewsTabList() {
        ArrayList<NewsType> newsTabList = new ArrayList<>();
        for (int i = 0; i < NEWS_TABS.length; i += 2) {
            newsTabList.add(new NewsType(NEWS_TABS[i], NEWS_TABS[i + 1]));
        }
        return newsTabList;
    }
}
