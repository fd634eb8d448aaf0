/*
 * Lists assistant messages from "/api/assistant/list". Loaded data, restored data and saved data
 * each go through AssistHistoryManager.mergeHistory. A failed request shows stored history through
 * CYAssistFallbackCallback. Pull-to-refresh is off, and after each refresh the list jumps to its
 * end.
 */
package me.garsavio.Common.Modules.CYAssist;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.CYAssist.history.AssistHistoryManager;
import me.garsavio.Common.Modules.CYAssist.history.AssistMessage;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class CYAssistListFragment extends RemoteDataList2Fragment
{
    @Override
    protected MultiTypeListAdapter getListAdapter()
    {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
        adapter.setHolderForObject(AssistMessage.class, AssistCell.class);
        // A blank footer, margin10 tall, leaves space below the last message.
        View footer = new View(getActivity());
        footer.setLayoutParams(
                new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize( AppResources.DimenIds.margin10 ) ) );
        adapter.addFooter(footer);
        return adapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int offset, int limit)
    {
        // Offset and limit are not part of the request; the offset is passed only to the wrapped
        // callback.
        return new ObjectListRequest("/api/assistant/list", AssistMessage.class, new CYAssistFallbackCallback(this, getWebOperationCallback(offset)));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener()
    {
        return new CYAssistItemClickListener(this);
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);
        getListView().setDividerHeight(0);
        getListView().setSelector(new ColorDrawable(17170445));
        enablePullRefresh(false);
    }

    @Override
    protected void preProcessData(List<?> list)
    {
        super.preProcessData(list);
        // The merge is computed before clear, because clearing first would empty the list being
        // merged. The list is then refilled in place, so the caller sees the merged content.
        List<AssistMessage> merged = new AssistHistoryManager().mergeHistory((List<AssistMessage>) list);
        list.clear();
        ((List<AssistMessage>) list).addAll(merged);
    }

    @Override
    protected void refreshListView(boolean flag, List list)
    {
        super.refreshListView(flag, list);
        // Selecting index size() goes past the last data item, so the list scrolls to the bottom.
        getListView().setSelection(this.mDataArray.size());
    }

    @Override
    protected List<?> restoreListData()
    {
        ArrayList<AssistMessage> history = new ArrayList<AssistMessage>();
        return new AssistHistoryManager().mergeHistory(history);
    }

    @Override
    protected void saveListData(List<?> list)
    {
        // The merged result is discarded. Only what mergeHistory does besides returning a value
        // matters here.
        new AssistHistoryManager().mergeHistory((List<AssistMessage>) list);
    }

    @Override
    protected boolean silenceLoad()
    {
        return true;
    }
}
