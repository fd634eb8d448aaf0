package com.bralenix.sms.iap;

import android.os.Handler;
import android.os.Message;

import com.bralenix.sms.pay.BillingInfo;
import com.bralenix.sms.pay.ResponseResult;
import com.bralenix.sms.tools.DeviceInfo;

/**
 * Payment state machine on the UI thread. Message.what selects the step, and the activity holds
 * all state.
 */
final class PayHandler extends Handler {
    final TypaySdkActivity activity;

    PayHandler(TypaySdkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Thread thread = Thread.currentThread();

        if (!thread.isInterrupted()) {
            // Most messages end the pending timeouts. The exceptions are poll ticks (3), reload
            // (13), the SMS code (14), replies 9 and 8, and the first submit (5 with maxRetryCount
            // 0), which all start or continue a timed wait.
            if (9 != msg.what
                    && 8 != msg.what
                    && 14 != msg.what
                    && !(5 == msg.what && 0 == activity.maxRetryCount)
                    && 3 != msg.what
                    && 13 != msg.what) {
                activity.cancelTimers();
            }

            switch (msg.what) {
            case 0:
            	activity.orderInfo = new BillingInfo((String) msg.obj);
                // The constructor never returns null, so this check never breaks out.
                if (activity.orderInfo == null) {
                	break;
                }

                if (activity.orderInfo.resultCode == 0) {
                	// maxRetryCount 0 means a payment may still be submitted. Cases 15 and 16 set
                	// it to 1 to end the flow.
                	activity.maxRetryCount = 0;
                    activity.showPayScreen(activity.orderInfo);
                    break;
                }

                DeviceInfo.logVerboseError(activity.orderInfo.resultDesc);
                // 1004 is the default error. Server codes 1009, 1006, 1016 and 1020 map to more
                // specific codes.
                activity.errorCode = 1004;

                if (1009 == activity.orderInfo.resultCode) {
                    activity.errorCode = 1013;
                    activity.showNoticeDialog(activity.stringTable.payRejectedText());
                    break;
                }

                if (1006 == activity.orderInfo.resultCode) {
                    activity.errorCode = 1012;
                } else if (1016 == activity.orderInfo.resultCode) {
                    activity.errorCode = 1018;
                    activity.showNoticeDialog(activity.stringTable.payUnavailableText());
                    break;
                } else if (1020 == activity.orderInfo.resultCode) {
                    activity.errorCode = 1019;
                }

                activity.showNoticeDialog(activity.stringTable.payFailedText());
                break;
            case 1:
            case 9:
            case 11:
                break;
            case 2:
                activity.errorCode = 1011;
                activity.stopCountdown();
                activity.showAlertDialog(activity.stringTable.verifyFailedText());
                break;
            case 3:
                activity.startInitThread();
                break;
            case 5:            	
                // The first submit sends the SMS. Once the flow has ended, a repeated submit just
                // finishes.
                if (0 == activity.maxRetryCount) {
                	// The receiver is registered before sending so that the reply SMS carrying the
                	// code is not missed.
                	activity.registerSentSmsReceiver();
                	
                	// Test mode skips sending and reports success at once.
                	if (activity.testFlag == true) {
                		activity.errorCode = 0;
                        activity.orderSn = null;
                        TypaySdkActivity.postMessage(activity.uiHandler, "", 16);
                        return;
                	}
                	
                    activity.startCountdown();
                    // The loading dialog gets 60000 ms here, compared with 30000 ms for reload and
                    // verify.
                    activity.showLoading(activity.stringTable.sendingSmsText(), 60000);

                    if (activity.orderInfo != null
                            && activity.orderInfo.accessNo != null
                            && activity.orderInfo.accessNo.length() > 0
                            && activity.orderInfo.smsContent != null
                            && activity.orderInfo.smsContent.length() > 0) {
                        try {
                            activity.sendSms(activity.orderInfo.accessNo,
                                    activity.orderInfo.smsContent);
                        } catch (Exception e) {
                            activity.errorCode = 3;
                            DeviceInfo.logError("sendSMS --- error");
                            // A failure to send is reported as a failed result (15), with
                            // errorCode 3.
                            TypaySdkActivity.postMessage(activity.uiHandler, "", 15);
                        }
                    } else {
                        activity.showNoticeDialog(activity.stringTable.smsInfoMissingText());
                    }
                } else {
                    activity.finishWithResult();
                }

                break;
            case 6:
            	activity.finishWithResult();
                return;
            case 7:
            	// 59 is the starting value of the countdown. The payment status check runs on its
            	// own thread.
            	activity.countdownSeconds = 59;
            	activity.startCountdown();
                new CheckThread(this).start();
                break;
            case 8:
                activity.verifyCodeSession = new ResponseResult((String) msg.obj);

                if (activity.verifyCodeSession == null) {
                    break;
                }

                if (activity.verifyCodeSession.result != null
                        && Integer.parseInt(activity.verifyCodeSession.result) == 0) {
                    DeviceInfo.logVerboseError("code  sended~~~");
                    break;
                }

                // On refusal, the SMS listener is stopped before the error is shown.
                if (activity.smsReceiver != null) {
                    activity.unregisterReceiver(activity.smsReceiver);
                    activity.clearSmsReceiver();
                }
                
                activity.cancelTimers();

                if (activity.verifyCodeSession.result != null
                        && 1004 == Integer
                                .parseInt(activity.verifyCodeSession.result)) {
                    activity.errorCode = 1014;
                    activity.showPromptDialog(activity.stringTable.verifyRefusedText());
                } else {
                    activity.errorCode = 1011;
                    activity.showAlertDialog(activity.stringTable.verifyFailedText());
                }

                break;
            case 10:
                activity.stopCountdown();
                break;
            case 12:
            	activity.verifyCodeSession = null;
            	activity.stopCountdown();
                activity.sendCheckRequest(activity.appId, activity.appCode);
                break;
            case 13:
                if (activity.loadingDialog != null) {
                	activity.loadingDialog.updateMessage(activity.stringTable.reloadingText());
                } else {
                    activity.showLoading(activity.stringTable.reloadingText(), 30000);
                }

                new RetryThread(this).start();
                break;
            case 14:
                String verifyCode = null;

                // A code is extracted only while the flow is active. The text between the two
                // markers in the SMS body is taken as the code.
                if (activity.maxRetryCount == 0) {
                    verifyCode = TypaySdkActivity.extractBetween((String) msg.obj,
                            "验证码为：", "。");
                }

                if (activity.orderInfo != null && verifyCode != null) {
                	// The receiver is unregistered before verifying so that a second SMS cannot
                	// trigger a second verification.
                	if (activity.smsReceiver != null) {
                        activity.unregisterReceiver(activity.smsReceiver);
                        activity.cancelTimers();
                        activity.clearSmsReceiver();	
                    }
                	
                    activity.orderInfo.validCode = new String(verifyCode);

                    if (activity.loadingDialog != null) {
                    	activity.loadingDialog.updateMessage(activity.stringTable.verifyingText());
                    } else {
                        activity.showLoading(activity.stringTable.verifyingText(), 30000);
                    }

                    new VerifyThread(this).start();
                }

                break;
            case 15: 
            	// Setting maxRetryCount to 1 marks the flow finished. Later submits then close the
            	// activity instead of sending again.
            	activity.maxRetryCount = 1;
                activity.showResultScreen(false);
                break;
            case 16:
            	activity.maxRetryCount = 1;
                activity.showResultScreen(true);
                break;
            case 1001:
                activity.showNoticeDialog((String) msg.obj);
                break;
            case 1002:
                activity.errorCode = 1003;
                activity.showNoticeDialog(activity.stringTable.networkErrorText());
                break;
            case 1003:
                activity.errorCode = 1003;

                // A timeout shows a code-specific message when the last request was of type 8.
                if (8 == activity.lastRequestType) {
                    activity.showAlertDialog(activity.stringTable.codeTimeoutText());
                } else {
                    activity.showAlertDialog(activity.stringTable.payTimeoutText());
                }

                break;
            default:
                activity.showNoticeDialog((String) msg.obj);
                break;
            }
        }

        // Messages are still passed to the base Handler after the switch. Cases 6 and the test
        // path return before reaching it.
        super.handleMessage(msg);
    }
}
