package com.bralenix.sms.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccit.SecureCredential.agent.bean.SDKErrorCode;
import com.ccit.SecureCredential.agent.sdk.SDKService;
import com.bralenix.sms.net.HttpSender;
import com.bralenix.sms.pay.BillingInfo;
import com.bralenix.sms.pay.RequestBuilder;
import com.bralenix.sms.pay.ResponseResult;
import com.bralenix.sms.tools.AppConfig;
import com.bralenix.sms.tools.DeviceInfo;
import com.bralenix.sms.tools.NativeMethod;
import com.bralenix.sms.tools.ResourceLoader;
import com.bralenix.sms.tools.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class TypaySdkActivity extends Activity {
	public class SmsBroadcastReceiver extends BroadcastReceiver {
		TypaySdkActivity activity;

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = arg1.getExtras();
				if (bundle != null) {
					Object[] myOBJpdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[myOBJpdus.length];
					for (int i = 0; i < messages.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
					}
					for (SmsMessage currentMessage : messages) {
						String fromNumber = currentMessage.getDisplayOriginatingAddress();
						if ("118030".equals(fromNumber)) {
							TypaySdkActivity.postMessage(activity.uiHandler, currentMessage.getDisplayMessageBody(),
									14);
						}
					}
				}
			}
		}
	}

	int maxRetryCount = 3;
	private boolean screenHorizontal = true;
	HttpSender requestSender = null;
	BillingInfo orderInfo = null;
	ResponseResult verifyCodeSession = null;
	DeviceInfo deviceInfo = null;
	NativeMethod nativeMethod = null;
	private Timer timeoutTimer;
	DialogHelper loadingDialog = null;
	private SDKService sdkService = null;
	String appId = null;
	String appCode = null;
	String appPackage = null;
	boolean testFlag = false;
	int envCode = 1;
	String reservedInfo = null;
	String channelId = null;
	String notifyUrl = null;
	String requestId = null;
	int operationType = 1;
	Timer countdownTimer;
	int countdownSeconds = 59;
	String apSecret = null;
	SmsBroadcastReceiver smsReceiver;
	int lastRequestType = -1;
	boolean allowClose = true;
	public int errorCode = -1;
	public String orderSn = null;
	public String statusMessage = null;
	public Handler uiHandler = new PayHandler(this);
	DialogHelper resultDialog = null;
	String sentSmsAction = "SENT_SMS_ACTION";
	String deliveredSmsAction = "DELIVERED_SMS_ACTION";
	BroadcastReceiver sentSmsReceiver = null;
	private BroadcastReceiver deliveredSmsReceiver = null;
	
	ViewGroup payView=null;
	ViewGroup resultView =null;
	StringTable stringTable = null;
	AppConfig configTable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.errorCode = 1001;
		// load string table
		if (!loadStringTable("ctestore_strings.xml"))
		{
			DeviceInfo.logVerboseError("get string xml err");
            postMessage(uiHandler, "loading string err", 1001);
		}
		
		// load config file
		if (!loadConfigTable("ctestore_apconfig.xml"))
		{
			DeviceInfo.logVerboseError("get config xml err");
            postMessage(uiHandler, "loading config err", 1001);
		}
		

		if (DeviceInfo.getSdkVersion() < 7) {
			DeviceInfo.logVerboseError("user-sdk is lower than  android sdk 2.1 ");
			this.errorCode = 1002;
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(),
					1001);
			return;
		}
		try {
			deviceInfo = new DeviceInfo(this);
			// only China Telecom subscribers (IMSI prefix 46003 or 46005) are supported
			if (deviceInfo.getSubscriberId().indexOf("46003") != 0 && deviceInfo.getSubscriberId().indexOf("46005") != 0) {
				postMessage(uiHandler, this.stringTable.getOperatorErrorMessage(),
						1001);
				return;
			}

		} catch (Exception e) {
			DeviceInfo.logVerboseError(e.getMessage());
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		this.apSecret = this.configTable.getApSecret();
		if (apSecret == null) {
			DeviceInfo.logVerboseError("APSECRET is null");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}
		appCode = extras.getString("appcode");
		if (appCode == null) {
			DeviceInfo.logVerboseError("APPCODE  is null");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}
		this.appId = this.configTable.getAppId();
		if (appId == null) {
			DeviceInfo.logVerboseError("APPID is null");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}
		requestId = extras.getString("requestId");
		if (null == requestId || requestId.length() <= 0) {
			requestId = null;
		}
		if (!DeviceInfo.isWithinByteLength(requestId, 32)) {
			DeviceInfo.logVerboseError("REQUESTID  is too long");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}
		appPackage = "com.example.qdtest";
		DeviceInfo.logVerboseError(appPackage);
		String testFlagString = this.configTable.getTestFlag();
		if (testFlagString.endsWith("true")) {
			testFlag = true;
		}
		DeviceInfo.logVerboseError("TESTFLAG:" + testFlag);
		if (testFlag == true) {
			envCode = 1;
		} else {
			envCode = 99;
		}
		screenHorizontal = extras.getBoolean("ScreenHorizontal");

		channelId = extras.getString("channelId");
		if (null == channelId || channelId.length() <= 0) {
			channelId = null;
		}
		if (!DeviceInfo.isWithinByteLength(channelId, 40)) {
			DeviceInfo.logVerboseError("CHANNELID  is too long");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}

		notifyUrl = extras.getString("notifyUrl");
		if (null == notifyUrl || notifyUrl.length() <= 0) {
			notifyUrl = null;
		}
		reservedInfo = extras.getString("reservedInfo");
		if (null == reservedInfo || reservedInfo.length() <= 0) {
			reservedInfo = null;
		}
		if (!DeviceInfo.isWithinByteLength(reservedInfo, 150)) {
			DeviceInfo.logVerboseError("RESERVEDINFO  is too long");
			postMessage(uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			return;
		}
		requestWindowFeature(1);// Window.FEATURE_NO_TITLE
		showPayScreen(null);

		boolean wifiEnabled = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			wifiManager.startScan();
			wifiEnabled = wifiManager.isWifiEnabled();
		}

		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (wifiEnabled == false && telephonyManager.getDataState() != TelephonyManager.DATA_CONNECTED) {
			this.errorCode = 1003;
			postMessage(uiHandler, this.stringTable.getNetworkErrorMessage(),	1001);
			return;
		}
		
	
			lastRequestType = 0;
			showLoading(this.stringTable.getLoadingMessage(), 60000);
		
		Timer jobInvoker = new Timer();
		jobInvoker.schedule(new PollTask(this), 100);

	}

	@Override
	protected void onDestroy() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (sentSmsReceiver != null) {
			unregisterReceiver(sentSmsReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// the back key is swallowed while the payment screen is shown
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getResources().getConfiguration().orientation;
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			DeviceInfo.logVerboseError("实体键盘处于推出状态");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			DeviceInfo.logVerboseError("实体键盘处于合上状态");
		}
	}

	/**
	 * Returns the text between the first occurrence of {@code begin} and the
	 * following occurrence of {@code end}, or null if it cannot be found.
	 */
	static String extractBetween(String text, String begin, String end) {
		String result = null;
		if (text != null && text.length() > 0) {
			int beginIndex = text.indexOf(begin);
			if (beginIndex >= 0) {
				String rest = text.substring(begin.length() + beginIndex);
				int endIndex = rest.indexOf(end);
				if (endIndex >= 0) {
					result = rest.substring(0, endIndex);
				}
			}
		}
		return result;
	}

	final String buildCheckSign(String url, String notifyUrl, String apSecret, int operationType,
			String requestId) {
		int maxReTryTimes = 5;
		String s = null;
		for (int i = 0; i < maxReTryTimes; i++) {
			try {
				String desiEncrypt = nativeMethod.desiEncrypt(apSecret);
				String deviceId = this.deviceInfo.getDeviceId();
				String envCodeString = String.valueOf(this.envCode);
				String text = nativeMethod.getText();
				String appType = NativeMethod.getAppType();

				String operationTypeString = String.valueOf(operationType);
				String forcheckEncrypt = nativeMethod.checkEncrypt(desiEncrypt, deviceId, url, notifyUrl,
						envCodeString, text, appType, operationTypeString, requestId);

				s = DeviceInfo.sha1Hex(forcheckEncrypt);
				if (s != null) {
					break;
				}

			} catch (NoSuchAlgorithmException ex) {
				if (i >= maxReTryTimes) {
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
				}
			}

		}
		return s;
	}

	final String buildPaySign(String checkSign, String timestamp, String transactionId, String codeId) {
		int maxReTryTimes = 5;
		String s = null;
		for (int i = 0; i < maxReTryTimes; i++) {
			try {
				String apSecretString = this.apSecret;
				String transactionIdString = nativeMethod.desiEncrypt(transactionId);
				String tmndeviceId = this.deviceInfo.getDeviceId();
				String packageString = this.appPackage;
				String payCode = this.orderInfo.payCode;
				String payTimestamp = this.orderInfo.payTimestamp;
				String defaultKey = NativeMethod.getDefaultKey();
				String appType = NativeMethod.getAppType();
				String channelId_ = channelId;

				String forPayEncrypt = nativeMethod.payEncrypt(apSecretString, transactionIdString, tmndeviceId, checkSign,
						packageString, timestamp, payCode, payTimestamp, defaultKey, appType,
						channelId_, codeId);

				s = DeviceInfo.sha1Hex(forPayEncrypt);
				if (s != null) {
					break;
				}
			} catch (NoSuchAlgorithmException ex) {
				if (i >= maxReTryTimes) {
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
				}
			}
		}
		return s;
	}

	void showPayScreen(BillingInfo billingInfo) {
		
		if (payView != null) {
			payView.removeAllViews();
		}
		
		payView = new RelativeLayout(this);
		payView.setBackgroundColor(Color.TRANSPARENT);
		
		final ViewGroup titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(loadDrawable("ctesotore_titlebg1"));
		titleLayout.setId(1);
		final RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 50);
		titleLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		final ImageView titleImageView = new ImageView(this);
		titleImageView.setImageDrawable(loadDrawable("ctestore_titlelog"));
		final RelativeLayout.LayoutParams titleImageviewLP = new RelativeLayout.LayoutParams(251, 36);
		titleImageviewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleImageviewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleImageviewLP.leftMargin = 10;
		
		final Button closeButton = new Button(this);
		closeButton.setBackgroundDrawable(loadDrawable("ctestore_close"));
		closeButton.setOnClickListener(new SubmitClickListener(this));

		final RelativeLayout.LayoutParams closebuttonLP = new RelativeLayout.LayoutParams(42, 42);

		closebuttonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closebuttonLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		closebuttonLP.rightMargin = 10;

		titleLayout.addView(titleImageView, titleImageviewLP);
		titleLayout.addView(closeButton, closebuttonLP);


		titleLayout.setLayoutParams(titleLayoutLP);

		final RelativeLayout infoLayout = new RelativeLayout(this);
		infoLayout.setBackgroundDrawable(toNinePatchDrawable(loadBitmap(
				"ctestore_waizbg.9")));

		final RelativeLayout.LayoutParams infoLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		infoLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		infoLayoutLP.addRule(RelativeLayout.BELOW, 1);
		infoLayout.setLayoutParams(infoLayoutLP);

		final ImageView logoiImageView = new ImageView(this);
		logoiImageView.setImageDrawable(loadDrawable("ctestore_blog"));
		logoiImageView.setId(2);
		final RelativeLayout.LayoutParams logolayoutLP = new RelativeLayout.LayoutParams(322, 34);
		logolayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		logolayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		logolayoutLP.rightMargin = 18;
		logolayoutLP.bottomMargin = 5;
		logoiImageView.setLayoutParams(logolayoutLP);

		final ScrollView scroll = new ScrollView(this);
		RelativeLayout.LayoutParams lp_neizbg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lp_neizbg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp_neizbg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp_neizbg.addRule(RelativeLayout.ABOVE, logoiImageView.getId());
		scroll.setLayoutParams(lp_neizbg);

		final RelativeLayout scroll_relative = new RelativeLayout(this);
		scroll_relative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		final RelativeLayout neizbg = new RelativeLayout(this);
		neizbg.setId(5);
		neizbg.setBackgroundDrawable(toNinePatchDrawable(loadBitmap(
				"ctestore_neizbg.9")));
		final RelativeLayout.LayoutParams neizbgLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		neizbgLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		neizbgLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		neizbgLP.alignWithParent = true;
		neizbgLP.leftMargin = 18;
		neizbgLP.rightMargin = 18;
		neizbgLP.topMargin = 10;
		neizbg.setLayoutParams(neizbgLP);

		final TextView infoTextView = new TextView(this);
		final TextView choicePointTextView = new TextView(this);
		final Button okButton = new Button(this);

		if (billingInfo != null) {
			infoTextView.setText(this.stringTable.getInfoLabel() + billingInfo.chargeMobile
					+ "\uff1a");
		} else {
			infoTextView.setText(this.stringTable.getInfoLabel() + "\uff1a");
		}

		infoTextView.setId(3);
		final RelativeLayout.LayoutParams infoTextViewLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		infoTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		infoTextViewLP.leftMargin = 5;
		infoTextViewLP.topMargin = 5;
		infoTextView.setTextSize(13);
		infoTextView.setLayoutParams(infoTextViewLP);

		if (billingInfo != null) {
			if (billingInfo.chargeType.endsWith("1")) {
				choicePointTextView.setText(this.stringTable.getPurchaseLabel()
						+ billingInfo.chargeName + this.stringTable.getPriceLabel() + billingInfo.chargePrice + this.stringTable.getPointsUnit());
			} else {
				choicePointTextView.setText(this.stringTable.getPurchaseLabel()
						+ billingInfo.chargeName + this.stringTable.getPriceLabel() + billingInfo.chargePrice + this.stringTable.getPriceUnit());
			}
		} else {
			choicePointTextView.setText(this.stringTable.getPurchaseLabel());
		}

		choicePointTextView.setId(4);
		final RelativeLayout.LayoutParams choicePointTextViewLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		choicePointTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		choicePointTextViewLP.addRule(RelativeLayout.BELOW, 3);
		choicePointTextViewLP.leftMargin = 5;
		choicePointTextView.setTextSize(16);
		choicePointTextView.setTextColor(Color.rgb(255, 69, 0));
		choicePointTextView.setLayoutParams(choicePointTextViewLP);

		okButton.setId(6);
		final RelativeLayout.LayoutParams okButtonLP = new RelativeLayout.LayoutParams(166, 48);
		okButtonLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		okButtonLP.addRule(RelativeLayout.BELOW, 4);
		okButtonLP.topMargin = 5;

		okButton.setBackgroundDrawable(loadDrawable("ctestore_sure"));
		okButton.setOnClickListener(new ConfirmClickListener(this));
		okButton.setLayoutParams(okButtonLP);

		final LinearLayout linepic = new LinearLayout(this);
		final RelativeLayout.LayoutParams linepicLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 5);
		linepicLP.addRule(RelativeLayout.BELOW, 6);
		linepic.setBackgroundColor(Color.TRANSPARENT);
		linepic.setLayoutParams(linepicLP);

		neizbg.addView(infoTextView);
		neizbg.addView(choicePointTextView);
		neizbg.addView(okButton);
		neizbg.addView(linepic);

		final LinearLayout textInfoLayout = new LinearLayout(this);
		final RelativeLayout.LayoutParams textInfoLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textInfoLayout.setOrientation(LinearLayout.VERTICAL);
		textInfoLayoutLP.addRule(RelativeLayout.BELOW, 5);
		textInfoLayoutLP.addRule(RelativeLayout.ALIGN_LEFT, 5);
		textInfoLayoutLP.addRule(RelativeLayout.ALIGN_RIGHT, 5);
		textInfoLayout.setLayoutParams(textInfoLayoutLP);

		final LinearLayout line = new LinearLayout(this);
		final LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		line.setBackgroundColor(Color.rgb(155, 186, 191));
		line.setLayoutParams(lineLP);

		TextView remarksTextView = new TextView(this);
		remarksTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		remarksTextView.setText(this.stringTable.getRemarks());
		remarksTextView.setTextSize(12);

		TextView ConsultTextView = new TextView(this);
		ConsultTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (this.configTable.getApPhoneNum() != null && this.configTable.getApPhoneNum().length() > 0) {
			ConsultTextView.setText(this.stringTable.getConsultPrefix() + this.configTable.getApPhoneNum()
					+ this.stringTable.getConsultSuffix());
		} else {
			ConsultTextView.setText(this.stringTable.getConsultPrefix() + this.stringTable.getServicePhone()
					+ this.stringTable.getConsultSuffix());
		}
		ConsultTextView.setTextSize(12);

		LinearLayout payappnamelinearlayout = null;
		if (billingInfo != null) {
			payappnamelinearlayout = buildInfoRow(this.stringTable.getAppNameLabel(),
					billingInfo.appName);
		} else {
			payappnamelinearlayout = buildInfoRow(this.stringTable.getAppNameLabel(), "");
		}

		LinearLayout appnamelinearlayout = null;
		if (billingInfo != null) {
			appnamelinearlayout = buildInfoRow(this.stringTable.getApNameLabel(),
					billingInfo.apName);
		} else {
			appnamelinearlayout = buildInfoRow(this.stringTable.getApNameLabel(), "");
		}

		textInfoLayout.addView(payappnamelinearlayout);
		textInfoLayout.addView(appnamelinearlayout);
		textInfoLayout.addView(line);
		textInfoLayout.addView(remarksTextView);
		textInfoLayout.addView(ConsultTextView);

		scroll_relative.addView(neizbg);
		scroll_relative.addView(textInfoLayout);
		scroll.addView(scroll_relative);
		
		infoLayout.addView(logoiImageView);
		infoLayout.addView(scroll);
		payView.addView(titleLayout);
		payView.addView(infoLayout);
		setContentView(payView);

		adjustWindowSize();
	}

	void showNoticeDialog(String message) {
		if (this.resultDialog != null) {
			this.resultDialog.dismissDialog();
		}
		this.resultDialog = new DialogHelper(this, this.uiHandler, message, loadDrawable("ctestore_tstitle"), 1);
	}

	void sendCheckRequest(String chargeCode, String chargeData) {
		try {
			String subscriberId = this.deviceInfo.getSubscriberId();
			String checkSign = buildCheckSign(chargeCode, chargeData, subscriberId, this.operationType, this.requestId);
			if (checkSign != null) {
				List<NameValuePair> params = RequestBuilder.buildApiParams(SDKService.Encrypt(RequestBuilder.buildPayRequest(
						this.nativeMethod.desiEncrypt(subscriberId), this.operationType, this.requestId,
						this.deviceInfo.getDeviceId(), chargeCode, chargeData, this.envCode, this.nativeMethod.getText(),
						NativeMethod.getAppType(), this.channelId, this.notifyUrl, this.reservedInfo, checkSign)));
				DeviceInfo.logVerboseError("sendCheckRequest start");
				this.lastRequestType = 0;
				this.requestSender.postRequest(this.nativeMethod.fetchPostUrl(), params, 0);
			}
		} catch (Exception ex) {
			DeviceInfo.logVerboseError(ex.getMessage());
			this.errorCode = 1001;
			postMessage(this.uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
		}
	}

	void showResultScreen(boolean success) {

		if (resultView != null) {
			resultView.removeAllViews();
		}

		resultView = new RelativeLayout(this);
		resultView.setBackgroundColor(Color.TRANSPARENT);

		final ViewGroup titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(loadDrawable("ctesotore_titlebg1"));
		titleLayout.setId(1);
		final RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 50);
		titleLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		final ImageView titleImageView = new ImageView(this);
		titleImageView.setImageDrawable(loadDrawable("ctestore_titlelog"));
		final RelativeLayout.LayoutParams titleImageviewLP = new RelativeLayout.LayoutParams(251, 36);
		titleImageviewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleImageviewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleImageviewLP.leftMargin = 10;
		titleLayout.addView(titleImageView, titleImageviewLP);
		titleLayout.setLayoutParams(titleLayoutLP);

		final RelativeLayout infoLayout = new RelativeLayout(this);
		infoLayout.setBackgroundDrawable(toNinePatchDrawable(loadBitmap(
				"ctestore_waizbg.9")));
		final RelativeLayout.LayoutParams infoLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		infoLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		infoLayoutLP.addRule(RelativeLayout.BELOW, 1);
		infoLayout.setLayoutParams(infoLayoutLP);

		final ImageView logoiImageView = new ImageView(this);
		logoiImageView.setImageDrawable(loadDrawable("ctestore_blog"));
		logoiImageView.setId(2);
		final RelativeLayout.LayoutParams logolayoutLP = new RelativeLayout.LayoutParams(322, 34);
		logolayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		logolayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		logolayoutLP.rightMargin = 18;
		logolayoutLP.bottomMargin = 5;
		logoiImageView.setLayoutParams(logolayoutLP);

		final ScrollView scroll = new ScrollView(this);
		RelativeLayout.LayoutParams lp_neizbg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lp_neizbg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp_neizbg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp_neizbg.addRule(RelativeLayout.ABOVE, 2);
		scroll.setLayoutParams(lp_neizbg);

		final RelativeLayout scroll_relative = new RelativeLayout(this);
		scroll_relative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		final RelativeLayout neizbg = new RelativeLayout(this);
		neizbg.setId(5);
		neizbg.setBackgroundDrawable(toNinePatchDrawable(loadBitmap(
				"ctestore_neizbg.9")));
		final RelativeLayout.LayoutParams neizbgLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		neizbgLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		neizbgLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		neizbgLP.alignWithParent = true;
		neizbgLP.leftMargin = 18;
		neizbgLP.rightMargin = 18;
		neizbgLP.topMargin = 10;
		neizbg.setLayoutParams(neizbgLP);

		final RelativeLayout resultLayout = new RelativeLayout(this);
		resultLayout.setId(8);
		final RelativeLayout.LayoutParams resultLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		resultLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		resultLayoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		resultLayoutLP.topMargin = 5;
		resultLayout.setLayoutParams(resultLayoutLP);

		final ImageView resultImageView = new ImageView(this);
		final TextView resultTextView = new TextView(this);
		resultImageView.setId(3);
		// a successful payment must also have returned an order id
		if (success) {
			if (this.orderInfo.orderId != null && this.orderInfo.orderId.length() > 0) {
				resultImageView.setImageDrawable(loadDrawable("ctestore_success"));
				resultTextView.setText(this.stringTable.getPaySuccessMessage());
			} else {
				resultImageView.setImageDrawable(loadDrawable("ctestore_failed"));
				resultTextView.setText(this.stringTable.getPayFailedMessage());
			}
		} else {
			resultImageView.setImageDrawable(loadDrawable("ctestore_failed"));
			resultTextView.setText(this.stringTable.getPayFailedMessage());
		}
		final RelativeLayout.LayoutParams resultImageViewLP = new RelativeLayout.LayoutParams(67, 85);
		resultImageViewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		resultImageViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		resultImageView.setLayoutParams(resultImageViewLP);
		final RelativeLayout.LayoutParams resultTextViewLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		resultTextViewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		resultTextViewLP.addRule(RelativeLayout.RIGHT_OF, 3);
		resultTextView.setTextSize(16);
		resultTextView.setLayoutParams(resultTextViewLP);
		resultLayout.addView(resultImageView);
		resultLayout.addView(resultTextView);

		final Button backButton = new Button(this);
		backButton.setId(6);
		final RelativeLayout.LayoutParams backButtonLP = new RelativeLayout.LayoutParams(166, 48);
		backButtonLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		backButtonLP.addRule(RelativeLayout.BELOW, 8);
		backButtonLP.topMargin = 5;
		backButton.setBackgroundDrawable(loadDrawable("ctestore_fanhui"));
		backButton.setOnClickListener(new SubmitListener(this));
		backButton.setLayoutParams(backButtonLP);

		final LinearLayout linepic = new LinearLayout(this);
		final RelativeLayout.LayoutParams linepicLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 5);
		linepicLP.addRule(RelativeLayout.BELOW, 6);
		linepic.setBackgroundColor(Color.TRANSPARENT);
		linepic.setLayoutParams(linepicLP);

		neizbg.addView(resultLayout);
		neizbg.addView(backButton);
		neizbg.addView(linepic);

		final LinearLayout textInfoLayout = new LinearLayout(this);
		final RelativeLayout.LayoutParams textInfoLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textInfoLayout.setOrientation(LinearLayout.VERTICAL);
		textInfoLayoutLP.addRule(RelativeLayout.BELOW, 5);
		textInfoLayoutLP.addRule(RelativeLayout.ALIGN_LEFT, 5);
		textInfoLayoutLP.addRule(RelativeLayout.ALIGN_RIGHT, 5);
		textInfoLayout.setLayoutParams(textInfoLayoutLP);

		TextView ConsultTextView = new TextView(this);
		ConsultTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (this.configTable.getApPhoneNum() != null && this.configTable.getApPhoneNum().length() > 0) {
			ConsultTextView.setText(this.stringTable.getConsultPrefix() + this.configTable.getApPhoneNum()
					+ this.stringTable.getConsultSuffix());
		} else {
			ConsultTextView.setText(this.stringTable.getConsultPrefix() + this.stringTable.getServicePhone()
					+ this.stringTable.getConsultSuffix());
		}
		ConsultTextView.setTextSize(12);
		textInfoLayout.addView(ConsultTextView);

		scroll_relative.addView(neizbg);
		scroll_relative.addView(textInfoLayout);
		scroll.addView(scroll_relative);

		infoLayout.addView(logoiImageView);
		infoLayout.addView(scroll);
		resultView.addView(titleLayout);
		resultView.addView(infoLayout);
		setContentView(resultView);

		adjustWindowSize();
	}

	private LinearLayout buildInfoRow(String keyName, String valueName) {
		LinearLayout linearlayoutFix = new LinearLayout(this);
		LinearLayout.LayoutParams linearlayoutFixLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayoutFix.setOrientation(LinearLayout.HORIZONTAL);
		linearlayoutFix.setLayoutParams(linearlayoutFixLP);

		TextView keyTextView = new TextView(this);
		TextView valueTextView = new TextView(this);

		keyTextView.setText(keyName);
		valueTextView.setText(valueName);

		keyTextView.setTextSize(13);
		valueTextView.setTextSize(13);

		linearlayoutFix.addView(keyTextView);
		linearlayoutFix.addView(valueTextView);
		return linearlayoutFix;
	}

	void showLoading(String title, int timeout) {

		cancelTimers();
		this.timeoutTimer = new Timer();
		this.timeoutTimer.schedule(new TimeoutTask(this), timeout);
		loadingDialog = new DialogHelper(this, title);
	}

	final void cancelTimers() {
		if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
		}
		if (this.loadingDialog != null) {
			if (this.loadingDialog.progressDialog != null) {
				this.loadingDialog.progressDialog.dismiss();
			}
			this.loadingDialog = null;
		}
	}


	final int initComponents() {
		int i;
		try {
			this.sdkService = new SDKService(this);
			this.requestSender = new HttpSender(this, this.uiHandler);
			this.nativeMethod = new NativeMethod();
			i = 0;
		} catch (Exception ex) {
			DeviceInfo.logVerboseError(ex.getMessage());
            postMessage(this.uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
			i = -1;
		}

		return i;
	}

	static void postMessage(Handler handler, String obj, int what) {
		Message message = new Message();
		if (obj != null) {
			message.obj = obj;
		}
		message.what = what;
		handler.sendMessage(message);
	}

	void showAlertDialog(String message) {
		if (this.resultDialog != null) {
			this.resultDialog.dismissDialog();
		}
		this.resultDialog = new DialogHelper(this, this.uiHandler, message, loadDrawable("ctestore_tstitle"), 3);
	}

	void sendPayRequest(String checkSign, String timestamp) {
		try {
			String subscriberId = this.deviceInfo.getSubscriberId();
			String paySign = buildPaySign(checkSign, timestamp, subscriberId, this.requestId);
			List<NameValuePair> params = RequestBuilder.buildApiQuery(SDKService.Encrypt(RequestBuilder.buildValidatePayRequest(
					this.apSecret, this.nativeMethod.desiEncrypt(subscriberId), this.deviceInfo.getDeviceId(), checkSign,
					this.appPackage, timestamp, this.orderInfo.payCode, this.orderInfo.payTimestamp,
					NativeMethod.getDefaultKey(), NativeMethod.getAppType(), this.channelId, this.requestId, paySign)));
			DeviceInfo.logVerboseError("sendPayRequest  start");
			this.lastRequestType = 1;
			this.requestSender.postRequest(this.orderInfo.payUrl, params, 1);
		} catch (Exception ex) {
			DeviceInfo.logError(ex.getMessage());
			this.errorCode = 1020;
			postMessage(this.uiHandler, this.stringTable.getPayErrorMessage(), 1001);
		}
	}

	final int initSdk() {
		try {
			int result = this.sdkService.InitSDK(appId, nativeMethod.fetchSecurityUrl(), 20000,
					testFlag);
			DeviceInfo.logVerboseError("result:" + result);
			if (SDKErrorCode.SECSDK_SUCCESS == result) {
				DeviceInfo.logVerboseError("sdk init success");
				this.nativeMethod.setText("0");
				postMessage(this.uiHandler, "", 13);
				return 0;
			}
			if (SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR == result) {
				this.nativeMethod.setText("1");
				postMessage(this.uiHandler, "", 13);
				return 0;
			}
			final String rtnErrorcodeString;
			this.errorCode = 1001;
			
				if (SDKErrorCode.SECSDK_PARAM_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":SDK\u8f93\u5165\u53c2\u6570\u9519\u8bef")
							.toString();
				} else if (SDKErrorCode.SECSDK_NO_INIT_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":SDK\u521d\u59cb\u5316\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_USERKEY_INVALID_ERR == result) {
					this.errorCode = 1007;
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u7528\u6237\u5bc6\u94a5\u4e0d\u53ef\u7528\u6216\u8005\u5df2\u7ecf\u5931\u6548")
							.toString();
				} else if (SDKErrorCode.SECSDK_NETWORK_FAIL_ERR == result) {
					this.errorCode = 1003;
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR == result) {
					this.errorCode = 1008;
				    rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u5ba2\u6237\u7aef\u4ee3\u7801\u7b7e\u540d\u81ea\u9a8c\u8bc1\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_CERT_ERR == result) {
					this.errorCode = 1009;
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u7528\u6237\u8eab\u4efd\u8bc1\u4e66\u65e0\u6548\u6216\u8005\u5bc6\u94a5\u4e0d\u53ef\u7528")
							.toString();
				}
			
				else if (SDKErrorCode.SECSDK_IMEI_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u8bbe\u5907IMEI\u83b7\u53d6\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_IMSI_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u8bbe\u5907IMSI\u83b7\u53d6\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_PKI_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":SDK\u7528\u6237PKI\u5bc6\u94a5\u5bf9\u83b7\u53d6\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_PUBKEY_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":SDK\u7528\u6237\u8eab\u4efd\u5bc6\u94a5\u516c\u94a5\u83b7\u53d6\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_PARAMETER_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u8bf7\u6c42\u53c2\u6570\u6709\u8bef")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_BUSY_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u5fd9")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_DECRYPTION_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u4e1a\u52a1\u6570\u636e\u5bc6\u6587\u89e3\u5bc6\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_MESSAGENAME_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u8bf7\u6c42\u6d88\u606f\u540d\u79f0\u9519\u8bef")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_HEAD_PARAMETER_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u8bf7\u6c42\u5934\u4fe1\u606f\u9519\u8bef")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u7cfb\u7edf\u5931\u8d25")
							.toString();
				} else if (SDKErrorCode.SECSDK_SERVER_TRANSACTIONID_ERR == result) {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u540e\u53f0\u4ea4\u6613ID\u9519\u8bef\u5931\u8d25")
							.toString();
				} else {
					rtnErrorcodeString = (new StringBuilder(String.valueOf(result))).append(":\u672a\u77e5\u9519\u8bef")
							.toString();
				}
			DeviceInfo.logVerboseError(rtnErrorcodeString);
			postMessage(this.uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
		} catch (Exception ex) {
			DeviceInfo.logVerboseError(ex.getMessage());
            postMessage(this.uiHandler, this.stringTable.getCommonErrorMessage(), 1001);
		}
		return -1;
	}

	void showPromptDialog(String message) {
		if (this.resultDialog != null) {
			this.resultDialog.dismissDialog();
		}
		this.resultDialog = new DialogHelper(this, this.uiHandler, message, loadDrawable("ctestore_tstitle"), 2);
	}

	void sendSms(String destination, String text) {
		SmsManager.getDefault().sendTextMessage(destination, null, text,
				PendingIntent.getBroadcast(this, 0, new Intent(this.sentSmsAction), 0),
				PendingIntent.getBroadcast(this, 0, new Intent(this.deliveredSmsAction), 0));
	}

	final Bitmap loadBitmap(String filename) {
		AssetManager as = getResources().getAssets();
		
		Bitmap bitmap = null;
		try { 
			InputStream assetFile = as.open("ctestore/" + filename + ".png");
			bitmap = BitmapFactory.decodeStream(assetFile);
			assetFile.close();
		} catch (IOException e) {
			DeviceInfo.logError("get file err :" + filename);
			e.printStackTrace();
		}
		return bitmap;
	}

	private Drawable loadDrawable(String filename) {
		Bitmap bitmap = loadBitmap(filename);
		return (bitmap != null ? new BitmapDrawable(bitmap) : null);
	}


	private static NinePatchDrawable toNinePatchDrawable(Bitmap bitmap) {

		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
			return null;
		}
		NinePatchDrawable d = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		return d;
	}

	private String computeSignature(String url1, String url2) {
		final int MAX_RETRY = 5;
		String fibalSign = null;
		for (int i = 0; i < MAX_RETRY; i++) {
			try {
				String forshaData = NativeMethod.joinParams(url1, url2);
				fibalSign = DeviceInfo.sha1Hex(forshaData);

				if (fibalSign != null) {
					break;
				}
			} catch (NoSuchAlgorithmException ex) {

				if (i >= MAX_RETRY) {
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
				}
			}
		}
		return fibalSign;
	}

	void startInitThread() {
		if (-1 != initComponents()) {
			new StartThread(this).start();
		}
	}

	void startCountdown() {
		this.countdownTimer = new Timer();
		this.countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
	}

	void sendGetCodeRequest() {
		try {
			this.verifyCodeSession = null;
			String sign = computeSignature(this.orderInfo.chargeMobile, this.orderInfo.payCode);
			if (sign != null) {
				List<NameValuePair> params = RequestBuilder.buildApiParams(SDKService.Encrypt(RequestBuilder.buildSmsRequest(
						this.orderInfo.chargeMobile, this.orderInfo.payCode, sign)));
				DeviceInfo.logVerboseError("sendGetCodeRequest  start");
				this.lastRequestType = 8;
				this.requestSender.postRequest(NativeMethod.getValidCodeUrl(), params, 8);
			}
		} catch (Exception ex) {
			DeviceInfo.logVerboseError(ex.getMessage());
			this.errorCode = 1001;
			postMessage(this.uiHandler, "", 2);
		}
	}

	void clearSmsReceiver() {
		this.smsReceiver = null;
	}

	void stopCountdown() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownSeconds = 0;
		}
	}

	void setPayRequestType() {
		this.lastRequestType = 1;
	}

	void registerSentSmsReceiver() {
		if (this.sentSmsReceiver == null) {
			this.sentSmsReceiver = new SmsResultReceiver(this);
			if (this.sentSmsReceiver != null) {
				registerReceiver(this.sentSmsReceiver, new IntentFilter(this.sentSmsAction));
			}
		}
	}

	void disableClose() {
		this.allowClose = false;
	}

	public final void finishWithResult() {
		Intent rtn = new Intent();
		Bundle rtnBase = new Bundle();
		rtnBase.putInt("resultCode", this.errorCode);
		rtnBase.putString("orderSn", (this.orderSn != null ? this.orderSn : null));
		rtnBase.putString("requestId", (this.requestId != null ? this.requestId : null));
		rtn.putExtras(rtnBase);
		setResult(RESULT_OK, rtn);
		if (this.resultDialog != null) {
			this.resultDialog.dismissDialog();
		}
		finish();
	}

	final void adjustWindowSize() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParms = getWindow().getAttributes();
		if (screenHorizontal) {
			layoutParms.height = (int) (display.getHeight() * 0.8);
			layoutParms.width = (int) (display.getWidth() * 0.8);
		} else {
			layoutParms.height = (int) (display.getHeight() * 0.5);
			layoutParms.width = (int) (display.getWidth() * 0.9);
		}
		layoutParms.alpha = 1.0f;
		layoutParms.dimAmount = 0.5f;
		getWindow().setAttributes(layoutParms);
	}

	private boolean loadStringTable(String fileName) {
		boolean rtn = true;
		if (null == stringTable) {
			stringTable = new StringTable();
			AssetManager as = getResources().getAssets();
			try {
				InputStream assetFile = as.open("ctestore/" + fileName);
				ResourceLoader.parse(assetFile, stringTable);
				assetFile.close();
			} catch (Exception e) {

				e.printStackTrace();
				postMessage(uiHandler, "loading string err", 1001);
			}

			if (null == stringTable) {
				rtn = false;
			}
		}
		return rtn;
	}
	
	
	private boolean loadConfigTable(String fileName) {
		boolean rtn = true;
		if (null == configTable) {
			configTable = new AppConfig();
			AssetManager as = getResources().getAssets();
			try {
				InputStream assetFile = as.open("ctestore/" + fileName);
				ResourceLoader.parse(assetFile, configTable);
				assetFile.close();
			} catch (Exception e) {

				e.printStackTrace();
				postMessage(uiHandler, "loading config err", 1001);
			}

			if (null == configTable) {
				rtn = false;
			}
		}
		return rtn;
	}

}
