package com.valdaria.weme;

/**
 * 모든 Callback으로 전달되는 오류의 정보가 포함된 클래스
 * 
 */
public final class WmError {

	/**
	 * The Class WmErrorCode.
	 */
	public class WmErrorCode {

		/** 알 수 없는 오류 발생 */
		public static final int WM_ERR_UNKNOWN = 0xffffffff;
		/** 작업 성공 */
		public static final int WM_ERR_SUCCESS = 0x00000000;
		/** 인증 실패 */
		public static final int WM_ERR_AUTH_FAILURE = 0x10000001;
		/** 유효하지 않은 파라미터 */
		public static final int WM_ERR_INVALID_PARAMETER = 0x10000002;
		/** 지원하지 않는 기능 */
		public static final int WM_ERR_NOT_SUPPORTED = 0x10000003;
		/** 네트워크 이상 */
		public static final int WM_ERR_NETWORK_FAILURE = 0x10000004;
		/** 요청 시간 초과 */
		public static final int WM_ERR_TIMEOUT = 0x10000005;
		/** 접속 실패 */
		public static final int WM_ERR_CONNECTION_FAILURE = 0x10000006;
		/** 작업을 수행하는중 서버로부터 결과 데이터를 파싱하는데 실패하였습니다. */
		public static final int WM_ERR_PARSING_FAILURE = 0x10000007;
		/** SDK 버전이 최신 버전이 아니거나 오류 발생 */
		public static final int WM_ERR_INVALID_VERSION = 0x10000008;
		/** WEME서버가 점검 중인 상태 */
		public static final int WM_ERR_UNDER_MAINTENANCE = 0x10000009;
		/** 사용자가 직접 취소함 */
		public static final int WM_ERR_USER_CANCELED = 0x1000000A;
		/** 서비스가 종료됨 */
		public static final int WM_ERR_SERVICE_CLOSED = 0x1000000B;
		/** I/O 오류 발생 */
		public static final int WM_ERR_IO_ERROR = 0x1000000C;
		/**
		 * 작업을 수행하는중 서버로부터 받은 데이터가 적절하지 않음. 혹은 기타 다른 문제가 발생함(예: 권한없음)
		 */
		public static final int WM_ERR_INVALID_SERVER_RESPONSE = 0x1000000D;
		/**
		 * wemeSDK가 초기화 되지 않은 상태에서 기능 수행을 요청함
		 */
		public static final int WM_ERR_NOT_INITIALIZED = 0x1000000E;
		/**
		 * 다른 오퍼레이션(작업)이 동시에 수행중이어서 오퍼레이션을 시작할 수 없음을 알림
		 */
		public static final int WM_ERR_OPERATION_IN_PROGRESS = 0x1000000F;
		
		/** 유효한 프로모션 아님. */
		public static final int WM_ERR_NOT_VALID_PROMOTION = 0x20000002;
		/** 유효하지 않은 프로모션 */
		public static final int WM_ERR_INVALID_PROMOTION = 0x20000001;

		/** 이용이 제한된 플레이어 */
		public static final int WM_ERR_RESTRICTED_PLAYER = 0x10000011;

	}

	/** 유효하지 않은 activity/context */
	public static final int ERRCODE_INVALID_APPLICATION_CONTEXT = WmErrorCode.WM_ERR_INVALID_PARAMETER;
	/** 유효하지 않은 옵션 */
	public static final int ERRCODE_INVALID_OPTION = WmErrorCode.WM_ERR_INVALID_PARAMETER;
	/** 유효하지 않은 URL */
	public static final int ERRCODE_INVALID_URL = WmErrorCode.WM_ERR_INVALID_PARAMETER;
	/** 앱에 필요한 권한이 없음 */
	public static final int ERRCODE_MISSING_APP_PERMISSIONS = WmErrorCode.WM_ERR_NOT_SUPPORTED;
	public static final String MSG_MISSING_APP_PERMISSIONS = "missing app permissions";

	/**
	*
	* @param domain, code
	* @return
	*/
	public static WmError getResult(final String domain, final int code) {
		// Description and detail are null unless an overload that takes them is used.
		return new WmError(domain, code, null, null);
	}
	
	/**
	*
	* @param domain, code, description
	* @return
	*/
	public static WmError getResult(final String domain, final int code, final String description) {
		return new WmError(domain, code, description, null);
	}
	
	/**
	*
	* @param domain, code, detail
	* @return
	*/
	public static WmError getResult(final String domain, final int code,  final Object detail) {
		// A String third argument selects the description overload, because it is more specific.
		// To store a String as detail, cast it to Object.
		return new WmError(domain, code, null, detail);
	}

	/**
	*
	* @param domain, code, description, detail
	* @return
	*/
	public static WmError getResult(final String domain, final int code,  final String description, final Object detail) {
		return new WmError(domain, code, description, detail);
	}

	/**
	 * 성공 결과만 만들 때 사용함.
	 * 
	 * @param domain
	 *            the domain
	 * @return the success result
	 */
	public static WmError getSuccessResult(final String domain) {
		// Success is code 0. isSuccess() checks for this value and nothing else.
		return new WmError(domain, WmErrorCode.WM_ERR_SUCCESS, null, null);
	}

	/** 해당 코드 */
	private final int code;

	/** 오류에 대한 설명 */
	private final String description;

	/** 요청한 작업의 결과 데이터. 결과 데이터의 종류에 따라 자료형이 달라짐(혹은 설정되지 않는 경우도 있음) */
	private final Object detail;

	/**
	* 해당 기능의 도메인 명칭 (설정되지 않은 경우도 있음)
	*/
	private final String domain;

	/**
	 * Instantiates a new wm error.
	*
	 */
	private WmError(final String domain, final int code, final String description, final Object detail) {
		// All fields are final, so a WmError cannot change after it is created and can be passed
		// between threads.
		this.domain = domain;
		this.code = code;
		this.description = description;
		this.detail = detail;
	}

	/**
	 * 해당 코드를 반환함
	 * 
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 오류에 대한 설명을 반환함
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 요청한 작업의 결과 데이터를 반환함. 결과 데이터의 종류에 따라 자료형이 달라짐(혹은 설정되지 않는 경우도 있음)
	 * 
	 * @return the detail
	 */
	public Object getDetail() {
		return detail;
	}

	/**
	 * 해당 기능의 도메인 명칭을 반환함
	 * 
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * 작업을 수행한 결과가 성공일 경우 true, 그렇지 않은 경우 false를 반환함
	 * 
	 * @return true, if is success
	 */
	public boolean isSuccess() {
		// Only the code decides success. Domain, description and detail are ignored.
		return getCode() == WmErrorCode.WM_ERR_SUCCESS;
	}

	/**
	 * Generates a string that shows current results.
	 */
	@Override
	public String toString() {
		// The code is printed in unpadded hex. For example, WM_ERR_UNKNOWN (int -1) shows as
		// 0xffffffff and success as 0x0.
		return "[domain=" + domain + ",code=0x" + Integer.toHexString(code) + ",desc=" + description + ",detail="
		+ detail + "]";
	}

}
