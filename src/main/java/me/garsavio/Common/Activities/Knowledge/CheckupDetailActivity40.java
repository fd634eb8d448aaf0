/*
 * Detail page for one checkup item. It gives KnowledgeDetailBaseActivity the CheckupItem class and
 * an API path built from mId, and renders the object passed to loadViews into the bound scroll
 * layout as labelled fields.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.text.TextUtils;
import android.widget.LinearLayout;

import me.garsavio.Common.Utility.CheckupItem;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@Route(url="garsavio://knowledge/checkup/detail_40/")
@PageId(idStr="activity_common_scroll_view")
public class CheckupDetailActivity40 extends KnowledgeDetailBaseActivity {

	@ViewBinding(idStr="scroll_view_linearlayout_content")
	private LinearLayout mContentLayout;
	
	@Override
	protected Class<?> getDataClass() {
		return CheckupItem.class;
	}

	@Override
	protected String getURL() {
		// Example: an id of 12 gives /api/checkup/12/.
		return String.format("/api/checkup/%s/", this.mId);
	}

	@Override
	protected void loadViews(Object data) {
		CheckupItem item = (CheckupItem) data;
		
		// The item name is the key and the price its single value; this row is skipped when there
		// is no price.
		if (!TextUtils.isEmpty(item.getPrice())) {
			appendKeyMultiValuesField(mContentLayout, item.getName(), new String[] { item.getPrice() });
		}
		// Each remaining field is appended in this fixed order and skipped when null or empty, so
		// missing data leaves no blank rows.
		if (!TextUtils.isEmpty(item.getIntroduct())) {
			appendKeyValueField(mContentLayout, "介绍", item.getIntroduct());
		}
		if (!TextUtils.isEmpty(item.getNormalValue())) {
			appendKeyValueField(mContentLayout, "正常值", item.getNormalValue());
		}
		if (!TextUtils.isEmpty(item.getProcess())) {
			appendKeyValueField(mContentLayout, "检查过程", item.getProcess());
		}
		if (!TextUtils.isEmpty(item.getNotice())) {
			appendKeyValueField(mContentLayout, "注意事项", item.getNotice());
		}
		if (!TextUtils.isEmpty(item.getClinicGuide())) {
			appendKeyValueField(mContentLayout, "临床意义", item.getClinicGuide());
		}	
	}


}
