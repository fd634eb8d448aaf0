/*
 * Lets the user share an invite by SMS or WeChat and then reports the finished share to the server
 * for gold. A share click sets type and sends a blocking card request. CardFetchListener reads the
 * card number and share text from the response, then opens the SMS composer or the WeChat share.
 * When an activity result or a "share_succeed" action comes back, a finished flag is set, takeGold
 * posts the finish request for the current channel, and that channel's reward text is shown. On
 * each resume, setVisible shows only the reward texts whose flags are set.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.Utility.SNSUtils.WeChatSharePlatform;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.request2.InviteVipCardRequest;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

@PageId(idStr = "fragment_invite_to_make_gold")
public class Invite2MakeGoldFragment extends CYDoctorNetworkFragment {

	@ViewBinding(idStr = "invite_gold_text_return_sms")
	private TextView mSMSReturn;
	@ViewBinding(idStr = "invite_gold_text_return_wx")
	private TextView mWXReturn;
	@ViewBinding(idStr = "invite_gold_text_return_wx")
	private TextView mRecommand;

	/**
	 * Written by CardFetchListener from "card_num"; an empty value there means no card was issued,
	 * and no share starts.
	 */
	private String cardNum = "";
	private String shareContent = "";
	private String shareTitle = "";
	private String shareUrl = "";
	private String shareImgUrl = "";
	/**
	 * Reward amounts are kept as strings and substituted into the invite_gold_textview_getgold
	 * format text.
	 */
	private String goldCoinSMS = "20";
	private String goldCoinWX = "40";
	/**
	 * Holds "sms" or "weixin" once a share button is clicked. The card request, the listener, the
	 * finish URL and setReturnText all read it, so it must be set before getCardNum runs.
	 */
	private String type = "";
	private boolean isFinishedSMS;
	private boolean isFinishedWX;

	public Invite2MakeGoldFragment() {
	}

	/**
	 * Adds the channel to the URL, e.g. type "sms" gives
	 * "/api/gold/task/local/finish?name=invite_vip&channel=sms"; before any click the channel is
	 * empty.
	 */
	public String buildFinishUrl() {
		return String.format(Locale.getDefault(), "/api/gold/task/local/finish?name=invite_vip&channel=%s", type);
	}

	/**
	 * The share itself starts in CardFetchListener, which also writes cardNum and the share fields
	 * from the response; the caller gets whatever cardNum holds when this returns.
	 */
	public String getCardNum() {
		InviteVipCardRequest card = new InviteVipCardRequest(type, new CardFetchListener());
		// get card
		getScheduler().sendBlockOperation(getActivity(), card, this.getString(StringRes.invite_gold_fetching_card));
		return cardNum;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks SMS as finished for any returned result, but gold is claimed and the SMS text
		// refreshed only when the request code is PhoneUtils.SMS_REQUEST.
		setFinishedSMS(true);
		if (requestCode == PhoneUtils.SMS_REQUEST) {
			takeGold();
			setReturnText();
		}
	}

	@MethodId(idStr = "invite_gold_textview_sms_share")
	public void onClickSMSShare(View v) {
		type = "sms";
		cardNum = getCardNum();
	}

	@MethodId(idStr = "invite_gold_textview_weixin_share")
	public void onClickWXShare(View v) {
		type = "weixin";
		cardNum = getCardNum();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fills both reward texts on every resume. setVisible then hides any whose task is
		// unfinished: with only isFinishedWX true, only the WeChat text appears.
		mSMSReturn.setText(String.format(Locale.getDefault(), getString(StringRes.invite_gold_textview_getgold), goldCoinSMS));
		mWXReturn.setText(String.format(Locale.getDefault(), getString(StringRes.invite_gold_textview_getgold), goldCoinWX));
		setVisible();
	}

	// called when sharing succeeded
	@Action(action = "share_succeed")
	public void onWXResultReturn(Context act, Intent it) {
		// Reads type from the last click, so the finish URL and the refreshed text follow that
		// channel.
		setFinishedWX(true);
		takeGold();
		setReturnText();
	}

	public void setFinishedSMS(boolean isFinshed) {
		this.isFinishedSMS = isFinshed;
	}

	public void setFinishedWX(boolean isFinshed) {
		this.isFinishedWX = isFinshed;
	}

	// set the text for get_gold
	public void setReturnText() {
		// Any type other than "sms", including the empty initial value, takes the WeChat branch.
		if (type == "sms") {
			mSMSReturn.setText(String.format(Locale.getDefault(), getString(StringRes.invite_gold_textview_getgold), goldCoinSMS));
			mSMSReturn.setVisibility(View.VISIBLE);
		} else {
			mWXReturn.setText(String.format(Locale.getDefault(), getString(StringRes.invite_gold_textview_getgold), goldCoinWX));
			mWXReturn.setVisibility(View.VISIBLE);
		}
	}

	public void setVisible() {
		if (this.isFinishedSMS) {
			mSMSReturn.setVisibility(View.VISIBLE);
		} else {
			mSMSReturn.setVisibility(View.GONE);
		}
		if (this.isFinishedWX) {
			mWXReturn.setVisibility(View.VISIBLE);
		} else {
			mWXReturn.setVisibility(View.GONE);
		}
	}

	// take the gold
	public void takeGold() {
		String url = String.format(Locale.getDefault(), buildFinishUrl(), type);
		// The server's reply is mapped into GoldTaskResult and handed to InviteGoldListener, which
		// is given this fragment.
		ObjectRequest ore = new ObjectRequest(url, GoldTaskResult.class, new InviteGoldListener(this));
		// request the server
		getScheduler().sendBlockOperation(getActivity(), ore, this.getString(StringRes.invite_gold_icon_gold_state));
	}

	// get card num listener
	private final class CardFetchListener implements HttpOperation.OperationCallback {
		/**
		 * A failed card request is dropped here: no toast appears, cardNum keeps its old value,
		 * and no share starts.
		 */
		@Override
		public final void operationExecutedFailed(HttpOperation op, Exception exp) {
		}

		@Override
		public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
			// A wrong data type or a missing key makes JSONObject.getString throw; the catch turns
			// either one into the card-failed toast.
			try {
				JSONObject data = (JSONObject) result.getData();
				cardNum = data.getString("card_num");
				shareContent = data.getString("content");
				// Only WeChat needs an image, title and link; SMS sends the content text alone.
				if (type == "weixin") {
					shareImgUrl = data.getString("image");
					shareTitle = data.getString("title");
					shareUrl = data.getString("url");
				}
				// if succeeded, start share
				if (!"".equals(cardNum)) {
					if (type == "sms") {
						PhoneUtils.sendSmsForResult(Invite2MakeGoldFragment.this, "", shareContent);
					} else {
						new WeChatSharePlatform(Invite2MakeGoldFragment.this.getActivity(), shareTitle, shareContent, shareImgUrl, shareUrl, 0).share();
					}
				} else {
					Invite2MakeGoldFragment.this.showToast(Invite2MakeGoldFragment.this.getString(StringRes.invite_gold_card_failed_msg));
				}
			} catch (Exception e) {
				Invite2MakeGoldFragment.this.showToast(Invite2MakeGoldFragment.this.getString(StringRes.invite_gold_card_failed_msg));
			}
		}
	}

	/**
	 * Maps a reply shaped like {"gold_task": {"name": ..., "gold_coin": ...}} through the
	 * PrefField keys.
	 */
	public static class GoldTaskResult extends JSONableObject{
		public static final class GoldTask extends JSONableObject{
			@PrefField(key = "name")
			public String name;
			@PrefField(key = "gold_coin")
			public String goldCoin;
		}
		@PrefField(key = "gold_task")
		public GoldTask resultPair;
	}
}
