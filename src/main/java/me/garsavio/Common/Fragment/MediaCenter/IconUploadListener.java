package me.garsavio.Common.Fragment.MediaCenter;

import me.garsavio.Common.net.HttpOperation;

final class IconUploadListener
	implements HttpOperation.OperationCallback
{
	final LoseWeightRankingFragment fragment;

	IconUploadListener(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation localHttpOperation, Exception paramException)
	{
		this.fragment.showToast("上传失败");
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation localHttpOperation, HttpOperation.OperationResult paramOperationResult)
	{
		this.fragment.showToast("上传成功");
		this.fragment.onRefresh();
	}
}
