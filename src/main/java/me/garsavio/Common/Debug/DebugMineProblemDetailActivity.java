/*
 * Debug screen whose list rows send server requests for a problem chat: create a free problem,
 * post as the user, reply as the doctor, log in as a doctor, assign the problem, and run a
 * five-round fake chat. Every request goes through getScheduler. The requests share mProblemId,
 * mPostId and the round counters with the callback classes in this package. A fake chat first
 * creates a problem when mProblemId is empty, then alternates doctor and user posts through
 * docChatCallback and userChatCallback until mAnswerTimes reaches mTotleTimes.
 */
package me.garsavio.Common.Debug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.BaseGetRequest;
import me.garsavio.Common.request.BasePostRequest;
import me.garsavio.Common.request.LoginRequest;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.Common.request2.CreateProblemContentRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class DebugMineProblemDetailActivity extends CYSupportNetworkActivity implements AdapterView.OnItemClickListener {

	@ViewBinding(idStr = "test_list")
	private ListView mLv;

	/**
	 * Pre-incremented before each user post, so the first posted message carries 1.
	 */
	private int mPostId;

	/**
	 * Set by CreateChatCallback after a create. The user post, doctor reply and assign requests
	 * all build their path from it.
	 */
	@PrefKey(key = "f1")
	String mProblemId;
	private int mClinicId = 1;
	/**
	 * Rounds done and rounds wanted in a fake chat. DocChatCallback raises the first and stops the
	 * loop once it reaches the second.
	 */
	Integer mAnswerTimes = 0;
	Integer mTotleTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_test_mine_problem_detail);
		ViewBinder.bindView(this, this);

		String[] items = new String[] { "create" , "user", "doc", "login", "take", "5 post"};

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(this);
	}

	private void createProblem(OperationCallback callback) {
		ArrayList<ChatMessage> msgs = new ArrayList<>();
		msgs.add(LocalPost.LocaltProblemTextPost(getCurTime(), ++mPostId));

		String payMode = "n";
		CreateFreeProblemRequest request = new CreateFreeProblemRequest("", mClinicId, null, payMode, msgs, callback);
		getScheduler().sendOperation(request);
	}

    /**
     * 服务向用户回复消息
     */
	final void docPost(OperationCallback callback) {
		// The current time string becomes the request's problemId field. It is then handed to
		// LocaltProblemTextPost in the same slot where userPost passes the time. The URL path uses
		// mProblemId instead.
		CreateContentRequest request = new CreateContentRequest(getCurTime(), callback);
		getScheduler().sendOperation(request);
	}

    /**
     * 用户发送消息
     */
    final void userPost(OperationCallback callback) {
        ArrayList<ChatMessage> msgs = new ArrayList<>();
        msgs.add(LocalPost.LocaltProblemTextPost(getCurTime(), ++mPostId));

        CreateProblemContentRequest request = new CreateProblemContentRequest(mProblemId, msgs, callback);
        getScheduler().sendOperation(request);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Passes no callback, so unlike the fake chat, this path does not store the new
            // problem id.
            createProblem(null);
        } else if (position == 1) {
            userPost(new TitleUpdateCallback());
        } else if (position == 2) {	// 服务回复用户
            docPost(new TitleUpdateCallback());
        } else if (position == 3) {
			login();
		} else if (position == 4) {
			docTakeProblem(new TitleUpdateCallback());
		} else if (position == 5) {
			fakeChat(5);
		}
	}

	private void docTakeProblem(OperationCallback callback) {
		AssignProblemRequest request = new AssignProblemRequest(callback);
		getScheduler().sendOperation(request);
	}

	private String getCurTime() {
		// Formats the current time as yy-MM-dd HH:mm:ss in the default locale and time zone.
		// java.sql.Date serves here only as a Date carrying the current millis.
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Resets the round counter, so each run starts from zero. For example, totle 5 gives five
	 * doctor replies with four user posts between them when every request succeeds.
	 */
	private void fakeChat(int totle) {
		mAnswerTimes = 0;
		mTotleTimes = totle;

		if (TextUtils.isEmpty(mProblemId)) {
			createProblem(createChatCallback);
		} else {
			docPost(docChatCallback);
		}
	}

	/**
	 * These callbacks chain each other through the activity, so they are created once with it and
	 * reused in every round.
	 */
	OperationCallback createChatCallback = new CreateChatCallback(this);

	OperationCallback docChatCallback = new DocChatCallback(this);

	OperationCallback userChatCallback = new UserChatCallback(this);

	private void login() {
		LoginCallback callback = new LoginCallback(this);
		String username = "demo_doctor";
		String pwd = "<password>";
		DoctorLoginRequest request = new DoctorLoginRequest(username, pwd, callback);
		getScheduler().sendOperation(request);
	}

	private final class DoctorLoginRequest extends LoginRequest {

		public DoctorLoginRequest(String username, String pwd, OperationCallback callback) {
			super(username, pwd, null, callback);
		}

		@Override
		protected String[] getPostData() {
			// Shifts the parent's key-value pairs right by two and puts is_doctor=1 in front, so
			// [k1, v1] becomes [is_doctor, 1, k1, v1].
			String[] data = super.getPostData();
			String[] fullData = new String[data.length + 2];
			System.arraycopy(data, 0, fullData, 2, data.length);
			int i = 0;
			fullData[i++] = "is_doctor";
			fullData[i++] = "1";
			return fullData;
		}
	}

	private final class AssignProblemRequest extends BaseGetRequest {

		public AssignProblemRequest(OperationCallback callback) {
			super(callback);
		}

		@Override
		public String buildUrlQuery() {
			return String.format("/api/clinic/problem/%s/assign/", mProblemId);
		}

		@Override
		protected OperationResult parseResponseString(Context context, String response) {
			// Builds no result object from the response. The callback used with this request
			// ignores the result anyway.
			return null;
		}
	}

	private final class CreateContentRequest extends BasePostRequest {

		private String problemId;

		public CreateContentRequest(String chatId, OperationCallback callback) {
			super(callback);
			problemId = chatId;
		}

		@Override
		public String buildUrlQuery() {
			return String.format("/api/problem/%s/content/creation/", mProblemId);
		}

		@Override
		protected String[] getPostData() {
			ArrayList<ChatMessage> msgs = new ArrayList<>();
			msgs.add(LocalPost.LocaltProblemTextPost(problemId , mAnswerTimes));

			// Sent with doctor flag 1. mAnswerTimes is read at send time, so the reply carries the
			// number of rounds already done.
			return new String[] { "doctor", "1", "content", CreateFreeProblemRequest.generatePostContent(msgs, null) };
		}

		@Override
		protected OperationResult parseResponseString(Context context, String response) {
			return null;
		}

	}

	/**
	 * Shows the callback's simple class name followed by success or faild in the title. The chat
	 * callbacks extend it and keep its failure branch.
	 */
	class TitleUpdateCallback implements OperationCallback {

		@Override
		public void operationExecutedFailed(HttpOperation request, Exception exception) {
			setTitle(this.getClass().getSimpleName() + "faild");
		}

		@Override
		public void operationExecutedSuccess(HttpOperation request, OperationResult result) {
			setTitle(this.getClass().getSimpleName() + "success");
		}
	}
}
