/*
 * Shows the symptom keywords of one clinic as a list. The clinic id and name arrive under keys
 * "f2" and "f3", and the id selects the clinic's keywords from the app config. Tapping a row goes
 * on to that clinic's problems for the chosen keyword.
 */
package me.garsavio.ZXElder.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collection;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.model.KeywordTag;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.ZXElder.R;

/**
 * 类说明：症状列表
 */
@PageId(id = R.layout.activity_clinic_terms)
public class ClinicTermsActivity extends CYSupportActivity {
    /**
     * Key "f2" matches the key the clinic list buttons send with the clinic id.
     */
    @PrefKey(key = "f2")
    int mClinicId;
    @PrefKey(key = "f3")
    String mClinicName;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this);
        adapter.setHolderForObject(KeywordTag.class, TagCellHolder.class);
        // When no clinic has this id, the adapter stays empty and the list shows nothing.
        ClinicInfo clinic = AppConfigManager.getInstance().getClinicInfo(mClinicId);
        if (clinic != null) {
            // All keywords go into one group with an empty title; each KeywordTag row is drawn by
            // TagCellHolder, registered above.
            adapter.addGroup((Collection) clinic.getTagKeywordsList(), "");
        }

        ((ListView)findViewById(R.id.clinic_terms_listview)).setAdapter(adapter);
        ((ListView) findViewById(R.id.clinic_terms_listview)).setOnItemClickListener(new ClinicTermsItemClickListener(this));
    }

    public static class TagCellHolder extends ItemHolder<KeywordTag> {
        @ViewBinding( id = R.id.cell_symptoms_list)
        private TextView textView;

        @Override
        protected void setData(Context context, KeywordTag tag) {
            // Only a right-hand drawable is set, as a forward marker beside the keyword text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next, 0);
            textView.setText(tag.getTag());
        }

        @Override
        public int getViewLayout(KeywordTag data) {
            return R.layout.cell_symptoms_list;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getCYSupportActionBar().setTitle( mClinicName );
    }
}
