package com.valdaria.weme.promotion;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

/**
 * WeMeme SDK의 Promotion 정보를 담고 있는 클래스 객체에 대한 클래스
 */
public class WmPromotionExpose extends PromotionObject {
	/** 배너(상단/하단), 팝업(최초 시작), 팝업(엔딩), 스테이션(접근 가/불가) 형태 종류를 정의 */
	public static enum WmPromotionExposeType {
		WM_PROMOTION_EXPOSE_TYPE_BANNER("band"), 
		WM_PROMOTION_EXPOSE_TYPE_POPUP("popup"), 
		WM_PROMOTION_EXPOSE_TYPE_ENDING_POPUP("ending"), 
		WM_PROMOTION_EXPOSE_TYPE_STATION("station");
		
		private final String key;
		
		WmPromotionExposeType(String key) {
			this.key = key;
		}
		
		/**
		 * Matches the server key case-insensitively, so "BAND" and "band" both give BANNER. An
		 * unknown or null key returns null, so exposeType can be null.
		 */
		static WmPromotionExposeType getExposeType(String mKey) {
			for (WmPromotionExposeType item : WmPromotionExposeType.values()) {
				if (item.key.equalsIgnoreCase(mKey)) {
						return item;
				}
			}
			return null;
		}
	}
	
	/** 세로방향/가로방향 종류를 정의 */
	public static enum WmPromotionDisplayOrientation {
		WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT,
		WM_PROMOTION_DISPLAY_ORIENTATION_LANDSCAPE
	}
	
	/** 팝업 컨텐츠를 클릭(배너 컨텐츠 클릭 포함)시 실행하는 동작 종류를 정의 */
	public static enum WmPromotionRunType {
		WM_PROMOTION_RUN_NONE("none"), 
		WM_PROMOTION_RUN_MARKET("gomarket"), 
		WM_PROMOTION_RUN_WEBVIEW("webview"), 
		WM_PROMOTION_RUN_BROWSER("browser");
		
		private final String key;
		
		WmPromotionRunType(String key) {
			this.key = key;
		}
		
		/**
		 * Same rule as getExposeType: a case-insensitive match on "runTypeOnClick", and null when
		 * the key is unknown or absent.
		 */
		static WmPromotionRunType getLaunchType(String mKey) {
			for (WmPromotionRunType item : WmPromotionRunType.values()) {
				if (item.key.equalsIgnoreCase(mKey)) {
					return item;
				}
			}
			return null;
		}
	}
	
	//
	// 배너(상단, 하단) 형태를 정의
	//
	public static enum WmPromotionBannerPosition {
		WM_PROMOTION_BANNER_POSITION_TOP("top"), 		// 배너는 화면 최상단에 고정된다.
		WM_PROMOTION_BANNER_POSITION_BOTTOM("bottom");	// 배너는 화면 최하단에 고정된다.
		
		private final String key;
		
		WmPromotionBannerPosition(String key) {
			this.key = key;
		}
		
		/**
		 * Case-insensitive match on "exposePos". Any other value returns null.
		 */
		static WmPromotionBannerPosition getBannerPosition(String mKey) {
			for (WmPromotionBannerPosition item : WmPromotionBannerPosition.values()) {
				if (item.key.equalsIgnoreCase(mKey)) {
					return item;
				}
			}
			return null;
		}
	}
	
	private final static String TAG = "WmPromotionExpose";
	
	/*
	 * 전달받은 맵의 각 항목을 해석하는 데 필요한 멤버들을 선언
	 */
	final long promotionId;		// 캠페인 아이디
	
	private final String exposeGameId;					// prmotion 알림을 클릭시 윔 플랫폼에 전달되는 게임아이디
	private final String actionCode;					// 게임에 전달하는 액션코드
	private final String marketUrl;						// 개발사가 지정한 마켓 URL
	private final String urlScheme;						// URL 스킴
	private final String linkUrl;						// 개발사가 지정한 웹페이지 URL
	private final String landscapeImageUrl, portraitImageUrl;	// 개발사가 지정한 가로/세로방향 이미지 URL
	private final WmPromotionExposeType exposeType;		// 프로모션의 컨텐츠를 보여주는 형태 타입 종류를 명시
	private final WmPromotionBannerPosition bannerPosition;
	private final WmPromotionRunType runType;			// 팝업 컨텐츠를 클릭시 실행하는 동작
	private String iconUrl;
	private String exposeMessage;
	private String rewardMessage;
	private String gameName;
	
	/**
	 * Builds the expose data from a response map. Every value is cast directly, so a key holding
	 * another type throws ClassCastException.
	 */
	WmPromotionExpose(Map map) {
		super(map);
		
		WmLog.d(TAG, "WmPromotionExpose: "+map);
		
		// This unboxes to a primitive. A missing "promoId" throws NullPointerException, and an
		// Integer value throws ClassCastException.
		promotionId = (Long) map.get("promoId");
		exposeGameId = (String) map.get("exposeGameId");
		actionCode = (String) map.get("actionCode");
		marketUrl = (String) map.get("marketUrl");
		urlScheme = (String) map.get("urlScheme");
		linkUrl = (String) map.get("link");
		
		// The "vertical" image is the portrait one and "horizontal" is the landscape one.
		portraitImageUrl = (String) map.get("vertical");
		landscapeImageUrl = (String) map.get("horizontal");
		
		exposeType = WmPromotionExposeType.getExposeType((String) map.get("exposeType"));
		runType = WmPromotionRunType.getLaunchType((String) map.get("runTypeOnClick"));
		
		// The position is read only for banners. Other expose types keep null even if "exposePos"
		// is sent.
		if (exposeType == WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_BANNER)
			bannerPosition = WmPromotionBannerPosition.getBannerPosition((String)map.get("exposePos"));
		else
			bannerPosition = null;
		
		iconUrl = (String) map.get("icon");
		exposeMessage = (String) map.get("exposeMessage");
		rewardMessage = (String) map.get("rewardMessage");
		gameName = (String) map.get("gameName");
	}
	
	/** 액션코드 반환
	 * 
	 * @return 액션코드
	 */
	public String getActionCode() {
		return actionCode;
	}

	/*
	 * 배너 출력 위치를 반환
	 * 
	 * @return 배너 출력 위치 정보(TOP, BOTTOM). exposeType 멤버가 "BANNER"가 아닌 경우에는 null이 반환된다.
	 */
	public WmPromotionBannerPosition getBannerPosition() {
		return bannerPosition;
	}

	/**
	 * 노출된 콘텐츠의 게임 ID를 반환
	 * 
	 * @return 노출된 프로모션 게임 ID
	 */
	public String getExposeGameId() {
		return exposeGameId;
	}

	/** 노출 대상에게 표시되는 추가적인 컨텐츠 메시지를 반환
	 * 
	 * @return 표시되는 추가적인 컨텐츠 메시지
	 */
	public String getExposeMessage() {
		return exposeMessage;
	}

	/** 프로모션 컨텐츠의 출력 형태 종류를 반환
	 * 
	 * @return 프로모션 컨텐츠의 출력 형태 종류
	 */
	public WmPromotionExposeType getExposeType() {
		return exposeType;
	}

	/** 게임명을 반환
	 * 
	 * @return 게임명
	 */
	public String getGameName() {
		return gameName;
	}

	/** 아이콘이미지 URL을 반환
	 * 
	 * @return 아이콘이미지 URL
	 */
	public String getIconUrl() {
		return iconUrl;
	}
	
	/** 프롬프션 컨텐츠에 설정된 이미지 URL을 반환
	 * 
	 * @param orientation 배너이미지 URL을 반환할 출력방향. 배너 출력시, 사용 중인 기기의 Orientation 정보가 저장된 타입
	 * @return 프롬프션 컨텐츠에 설정된 이미지 URL
	 */
	public String getImageUrl(final WmPromotionDisplayOrientation orientation) {
		// A null orientation returns null.
		if (orientation == WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT) {
			return portraitImageUrl;
		} else if (orientation == WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_LANDSCAPE) {
			return landscapeImageUrl;
		}
		return null;
	}

	/**
	 * 프로모션 컨텐츠에 설정된 웹페이지 URL을 반환
	 * 
	 * @return 프로모션 컨텐츠에 설정된 웹페이지 URL
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * 마켓 URL을 반환
	 * 
	 * @return 마켓 URL
	 */
	public String getMarketUrl() {
		return marketUrl;
	}

	/**
	 * 프로모션 아이디 반환
	 * 
	 * @return 프로모션 아이디
	 */
	public long getPromotionId() {
		return promotionId;
	}

	/** 노출 대상에게 지급된 보상을 안내하는 시스템 메시지를 반환
	 * 
	 * @return 지급된 보상을 안내하는 시스템 메시지
	 */
	public String getRewardMessage() {
		return rewardMessage;
	}

	/** 팝업 컨텐츠를 클릭시 실행하는 동작을 반환
	 * 
	 * @return 팝업 컨텐츠를 클릭시 실행하는 동작
	 */
	public WmPromotionRunType getRunType() {
		return runType;
	}

	/**
	 * URL 스킴을 반환
	 * 
	 * @return URL 스킴
	 */
	public String getUrlScheme() {
		return urlScheme;
	}

	/** onClicked BI 전송하는 메서드
	 * 
	 * @param callback 요청 후 응답 결과를 UI 스레드에서 전달받을 콜백객체. null이면 결과를 전달하지 않는다.
	 */
	public void sendOnClickedBI(final WmPromotionBICallback callback) {
		// The click request runs on a pool thread. It is sent even when callback is null; only the
		// delivery of the result is skipped then.
		ThreadPoolManager.run(new Runnable() {
			@Override
			public void run() {
				final ResponseData data = PromotionService.click(promotionId);
				if (callback == null) return;
				// The result is posted to the UI thread so the callback may touch views.
				UiThreadManager.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onSendBI(data.getResult());
					}
				});
			}
		});
	}
	
	/**
	 * Receives the click request's result on the UI thread.
	 */
	public static interface WmPromotionBICallback {
	    public void onSendBI(WmError error);
	}

	@Override
	public String toString() {
		return "WmPromotionExpose [promotionId=" + promotionId
				+ ", exposeGameId=" + exposeGameId + ", actionCode="
				+ actionCode + ", marketUrl=" + marketUrl + ", urlScheme="
				+ urlScheme + ", linkUrl=" + linkUrl
				+ ", landscapeImageUrl=" + landscapeImageUrl
				+ ", portraitImageUrl=" + portraitImageUrl + ", exposeType="
				+ exposeType + ", bannerPosition=" + bannerPosition
				+ ", runType=" + runType + " iconUrl=" + iconUrl
				+ " exposeMessage=" + exposeMessage + " rewardMessage="
				+ rewardMessage + " gameName=" + gameName
				+ "]";
	}
}
