/*
 * A list fragment built on the remote paged-list base that supplies no rows: both its adapter and
 * its page-load operation are null.
 */
package me.garsavio.Common.Fragment.TimeFlow;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class TimeFlowFragment extends RemoteDataList2Fragment {
	public TimeFlowFragment() {
	}

	@Override
	protected MultiTypeListAdapter getListAdapter() {
		return null;
	}

	@Override
	protected HttpOperation getLoadDataWebOperation(int pageStart, int pageSize) {
		return null;
	}

}
