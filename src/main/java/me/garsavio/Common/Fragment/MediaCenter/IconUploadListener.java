/*
 * Reports the result of sending the icon to the server as a toast on the ranking fragment; only on
 * success does it also call onRefresh, so the fragment reloads its data.
 */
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
	public final void operationExecutedFailed(HttpOperation operation, Exception exception)
	{
		this.fragment.showToast("上传失败");
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result)
	{
		this.fragment.showToast("上传成功");
		this.fragment.onRefresh();
	}
}
