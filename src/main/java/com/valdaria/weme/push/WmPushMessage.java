package com.valdaria.weme.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * <p>
 * push 메시지를 담은 intent 에서 넘어 오는 데이터를 읽기 위한 객체
 * </p>
 */
public final class WmPushMessage {
	/**
	 * <p>
	 * WmPush 메시지가 가진 Type을 정의
	 * </p>
	 */
	public enum WmPushTypes {
		WM_PUSH_TYPE_COMMON, WM_PUSH_TYPE_BIGTEXT, WM_PUSH_TYPE_BIGIMAGE, WM_PUSH_TYPE_HTML,
	}

	private static final String TAG = "WmPushMessage";

	/**
	 * Matching ignores case. A null or unrecognised value falls back to WM_PUSH_TYPE_COMMON. The
	 * HTML type is selected by "htmltext", not "html".
	 */
	private static WmPushMessage.WmPushTypes convertStringToWmPushTypes(String msgType) {
		WmPushMessage.WmPushTypes type = WmPushMessage.WmPushTypes.WM_PUSH_TYPE_COMMON;
		if ("bigtext".equalsIgnoreCase(msgType)) {
			type = WmPushMessage.WmPushTypes.WM_PUSH_TYPE_BIGTEXT;
		} else if ("bigimage".equalsIgnoreCase(msgType)) {
			type = WmPushMessage.WmPushTypes.WM_PUSH_TYPE_BIGIMAGE;
		} else if ("htmltext".equalsIgnoreCase(msgType)) {
			type = WmPushMessage.WmPushTypes.WM_PUSH_TYPE_HTML;
		}
		return type;

	}

	private final String WM_PUSH_MESSAGE_HTML_TITLE = "htmlTitle";
	private final String WM_PUSH_MESSAGE_HTML_TEXT = "htmlText";
	private final String WM_PUSH_MESSAGE_BIG_TEXT = "bigText";
	private final String WM_PUSH_MESSAGE_IMAGEURL = "bigImageUrl";
	private final String WM_PUSH_MESSAGE_BI_URI = "biUrl";
	private final String WM_PUSH_MESSAGE_TYPE = "type";
	private final String WM_PUSH_MESSAGE_SUMMARY_TEXT = "summaryText";
	private final String WM_PUSH_REQUESTER = "requester";

	private final Context context;
	private final Bundle bundle;
	private final Intent intent;

	/**
	 * Every getter reads from the intent's extras, so the intent must carry extras.
	 */
	WmPushMessage(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.bundle = this.intent.getExtras();
	}

	/**
	 * <p>
	 * Push 메시지를 누를 경우에 실행될 Android 실행 인텐트를 정의한다.
	 * <p>
	 * 
	 * @return link 가 있으면 해당 URL 을 보여주는, 없으면 앱을 실행하는 Push 인텐트
	 */
	public PendingIntent getAppPendingIntent() {
		Intent intent;
		String linkUrl = this.getLinkUrl();

		// A non-empty "link" opens that URL in a new task. Otherwise the app's own launch intent
		// is used.
		if (!TextUtils.isEmpty(linkUrl)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			PackageManager pm = context.getPackageManager();
			intent = pm.getLaunchIntentForPackage(context.getPackageName());
		}
		// The whole push bundle is copied onto the launched intent, so the opened activity can
		// read the same fields.
		intent.putExtras(bundle);

		// PendingIntents with the same request code and an equivalent intent are shared. Messages
		// meant to stay separate therefore need different requestCode values.
		return PendingIntent.getActivity(context, getRequestCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * <p>
	 * Push 메시지의 biUrl 필드 값
	 * </p>
	 * 
	 * @return Push 메시지의 biUrl 필드 값
	 */
	public String getBIUri() {
		return bundle.getString(WM_PUSH_MESSAGE_BI_URI);
	}

	/**
	 * <p>
	 * bigimage 타입의 Push 메시지에서 사용
	 * </p>
	 * 
	 * @return bigimage 타입의 Push 메시지에 대한 이미지 URL
	 */
	public String getBigImageUrl() {
		return bundle.getString(WM_PUSH_MESSAGE_IMAGEURL);
	}

	/**
	 * <p>
	 * bigtext type Push 메시지에서 사용 되는 메시지
	 * </p>
	 * 
	 * @return bigtext type Push 메시지에서 사용 되는 메시지
	 */
	public String getBigText() {
		return bundle.getString(WM_PUSH_MESSAGE_BIG_TEXT);
	}

	/**
	 * <p>
	 * 서버로 부터 받은 Push 메시지에서 contentText를 추출한다.
	 * <p>
	 * 
	 * @return Push 메시지 중 contentText value.
	 */
	public String getContentText() {
		String contentText = bundle.getString("contentText");

		// A missing field becomes "", so callers never get null here.
		return contentText != null ? contentText : "";
	}

	/**
	 * <p>
	 * 서버로 부터 받은 Push 메시지에서 contentTitle를 추출한다.
	 * <p>
	 * 
	 * @return Push 메시지 중 contentTitle value.
	 */
	public String getContentTitle() {
		String contentTitle = bundle.getString("contentTitle");

		return contentTitle != null ? contentTitle : "";
	}

	/**
	 * <p>
	 * html 타입 메시지의 htmlText 값을 반환 한다.
	 * </p>
	 * 
	 * @return htmlText 필드 값
	 */
	public String getHTMLText() {
		return bundle.getString(WM_PUSH_MESSAGE_HTML_TEXT);
	}

	/**
	 * <p>
	 * html 타입 메시지의 htmlTitle 값을 반환 한다.
	 * </p>
	 * 
	 * @return htmlTitle 필드 값
	 */
	public String getHTMLTitle() {
		return bundle.getString(WM_PUSH_MESSAGE_HTML_TITLE);
	}

	/**
	 * <p>
	 * smallIcon name 을 통해 application 의 resource id 를 획득한다.
	 * <p>
	 * 
	 * @return application 의 drawable 에 포함된 smallIcon file 에 대한 id
	 */
	public int getIconId() {
		Resources res = context.getResources();

		// smallIcon 이 없으면 기본 이름을 사용
		String iconName = bundle.getString("smallIcon");
		// The lookup is by drawable name within this app's package.
		if (iconName == null) {
			iconName = "small_icon";
		}

		int id = res.getIdentifier(iconName, "drawable", context.getPackageName());
		// getIdentifier gives 0 when no such drawable exists. The 0 is logged and still returned.
		if (id == 0) {
			Log.e(TAG, "Notification icon file: " + iconName + " is not exist.");
		}
		return id;
	}

	/**
	 * <p>
	 * 서버에서 보내준 Push 메시지에 대해 사용자가 선택할 경우, 실행 할 웹 페이지에 대한 URL
	 * </p>
	 * 
	 * @return Push 메시지를 선택할 경우 실행 할 웹페이지의 URL
	 */
	public String getLinkUrl() {
		return bundle.getString("link");
	}

	/**
	 * <p>
	 * 서버로 부터 받은 Push 메시지 반환
	 * </p>
	 * 
	 * @return 서버로 부터 받은 Push 메시지
	 */
	public Bundle getPushBundle() {
		return bundle;
	}

	/**
	 * <p>
	 * Push 메시지를 담고 있는 Android Intent 반환
	 * </p>
	 * 
	 * @return Push 메시지를 담고 있는 Android Intent
	 */
	public Intent getPushIntent() {
		return intent;
	}

	/**
	 * <p>
	 * Push Data중 Type 필드 확인
	 * </p>
	 * 
	 * @return Push메시지 Type 필드
	 */
	public WmPushMessage.WmPushTypes getPushType() {
		String pushType = bundle.getString(WM_PUSH_MESSAGE_TYPE);
		return convertStringToWmPushTypes(pushType);
	}

	/**
	 * <p>
	 * reqestCode 에 해당하는 값을 가져 온다.
	 * </p>
	 * 
	 * @return requestCode 필드 값
	 */
	public int getRequestCode() {
		String requestString = bundle.getString("requestCode");
		int requestCode = 0;

		// A missing or non-numeric requestCode yields 0. parseInt on null throws, and that is
		// caught here too.
		try {
			requestCode = Integer.parseInt(requestString);
		} catch (Exception e) {
			Log.e(TAG, "invalid requestCode: " + requestString, e);
		}
		return requestCode;
	}

	/**
	 * <p>
	 * Push 메시지의 requester 필드
	 * </p>
	 * 
	 * @return requester 필드 값, 없으면 -1
	 */
	public int getRequester() {
		String data = bundle.getString(WM_PUSH_REQUESTER);
		// Only an absent value defaults to -1. A present non-numeric value throws
		// NumberFormatException to the caller.
		return Integer.parseInt(data != null ? data : "-1");
	}

	/**
	 * <p>
	 * push 메시지 수신시 사용자 및 application 의 sound file 에 대한 uri 를 획득
	 * <p>
	 * 
	 * @return Push알람 오디오 재생시 사용할 음원 파일 경로
	 */
	public Uri getSoundUri() {
		String soundRawName = bundle.getString("sound");
		if (soundRawName == null) {
			// This default raw resource name is used when the message names no sound.
			soundRawName = "wmpush";
		}
		Uri soundUri = null;

		try {
			int resourceId = context.getResources().getIdentifier(soundRawName, "raw", context.getPackageName());
			if (resourceId == 0) {
				throw new Resources.NotFoundException(soundRawName);
			}
			soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
		} catch (Exception ex) {
			Log.e(TAG, "sound file is not found: res/raw/" + soundRawName);
		}
		return soundUri;
	}

	/**
	 * <p>
	 * summaryText 필드 값, 없으면 contentText
	 * </p>
	 * 
	 * @return summaryText 또는 contentText
	 */
	public String getSummaryText() {
		String summary = bundle.getString(WM_PUSH_MESSAGE_SUMMARY_TEXT);
		// This falls back to contentText, so the result is "" rather than null when both fields
		// are missing.
		return summary == null ? new String(this.getContentText()) : summary;
	}

	/**
	 * <p>
	 * 서버로 부터 받은 Push 메시지에서 ticker를 추출한다.
	 * <p>
	 * 
	 * @return Push 메시지 중 ticker value.
	 */
	public String getTicker() {
		String ticker = bundle.getString("ticker");

		return ticker != null ? ticker : "";
	}

	/**
	 * <p>
	 * Push 시 vibrate 설정 값
	 * </p>
	 * 
	 * @return vibrate 설정 값
	 */
	public long[] getVibratePattern() {
		String vibrator = bundle.getString("vibrate");
		long[] pattern;
		// The value is comma-separated, e.g. "0,300,200,300" gives {0, 300, 200, 300}. Entries are
		// not trimmed, so "0, 300" throws NumberFormatException.
		String[] patterns = (vibrator != null ? vibrator : "").split(",");
		// A missing, empty or single-value string gives an empty pattern.
		if (patterns.length > 1) {
			pattern = new long[patterns.length];
			for (int i = 0; i < patterns.length; i++) {
				pattern[i] = Long.parseLong(patterns[i]);
			}
		} else {
			pattern = new long[]{};
		}
		return pattern;
	}

	@Override
	public String toString() {
		return "WmPushMessage [bundle=" + bundle + "]";
	}
}
