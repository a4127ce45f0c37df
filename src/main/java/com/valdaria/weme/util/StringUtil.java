package com.valdaria.weme.util;

import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StringUtil {

	/**
	 * Charset for every conversion in this class. Java guarantees UTF-8 support, so the
	 * UnsupportedEncodingException handlers only log.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	private final static String TAG = "StringUtils";

	private StringUtil() {
	}

	/**
	 * 바이트 데이터를 문자열로 변환한다.
	 * 
	 * @param bytes
	 * 
	 * @return String
	 */
	public static String convertBytesToString(byte[] bytes) {
		// Null input gives null, not an empty string.
		String value = null;

		if (null != bytes) {
			try {
				value = new String(bytes, DEFAULT_CHARSET);
			} catch (UnsupportedEncodingException e) {
				WmLog.e(TAG, "convertBytesToString: " + bytes, e);
			}
		}

		return value;
	}

	/**
	 * 입력스트림의 데이터를 문자열로 변환한다.
	 * 
	 * @param is
	 * 
	 * @return String
	 */
	public static String convertStreamToString(InputStream is) {
		String string = null;

		WmLog.d(TAG, "convertStreamToString: " + is);
		if (null == is) {
			return string;
		}

		// Each line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n". Line endings are
		// normalized and a final newline is always present.
		StringBuilder sb = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(is, DEFAULT_CHARSET));

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			WmLog.e(TAG, "IOException", e);
		} finally {
			// The caller's stream is closed in every case. After a read error, the text read so
			// far is still returned.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					WmLog.e(TAG, "IOException", e);
				}
			}
		}

		string = sb.toString();

		return string;
	}

	/**
	 * 문자열을 바이트 데이터로 변환한다.
	 * 
	 * @param src
	 * 
	 * @return byte[]
	 */
	public static byte[] convertStringToBytes(String src) {
		byte[] value = null;

		// Both null and "" yield null, never an empty array.
		if (!TextUtils.isEmpty(src)) {
			try {
				value = src.getBytes(DEFAULT_CHARSET);
			} catch (UnsupportedEncodingException e) {
				WmLog.e(TAG, "convertStringToBytes: " + src, e);
			}
		}

		return value;
	}

	/**
	 * 문자열에 대해 설정된 기본 인코딩 값을 적용한다.
	 * 
	 * @param src
	 * 
	 * @return String
	 */
	public static String getDefaultEncodingString(String src) {
		try {
			// Form encoding: "a b&c" becomes "a+b%26c". A null src throws NullPointerException.
			src = URLEncoder.encode(src, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return src;
	}

	/**
	 * 맵데이터에서 지정하는 키에 해당하는 문자열 값을 가져온다.
	 * 
	 * @param urlMap
	 * @param key
	 * 
	 * @return String
	 */
	public static String getStringForMap(Map<String, String> urlMap, String key) {
		// Null both when the key is absent and when it maps to null. urlMap itself must be
		// non-null.
		return (urlMap.containsKey(key)) ? urlMap.get(key) : null;
	}

	/**
	 * 문자열에 대해 UTF-8로 인코딩한다.
	 * 
	 * @param src
	 * 
	 * @return String
	 */
	public static String getUrlEncodedString(String src) {
		try {
			src = URLEncoder.encode(src, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return src;
	}

	/**
	 * Key-Value 데이터 형식의 데이터를 문자열로 만든다.
	 * 
	 * @param params
	 * 
	 * @return String
	 */
	public static String makeRequestParamString(Map<String, String> params) {

		StringBuilder postParamBuilder = null;

		if (null == params) {
			return "";
		}

		postParamBuilder = new StringBuilder();
		boolean first = true;

		// Only values are encoded and keys are written as given, in the map's iteration order. For
		// example, {a=1, b=x y} gives "a=1&b=x+y", and a null value gives "b=".
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (first) {
				first = false;
			} else {
				postParamBuilder.append('&');
			}

			postParamBuilder.append(param.getKey());
			postParamBuilder.append('=');

			if (null == param.getValue()) {
				postParamBuilder.append("");
			} else {
				postParamBuilder.append(getDefaultEncodingString(param.getValue()));
			}
		}

		return postParamBuilder.toString();
	}

	/**
	 * 서버로 요청하는 경우 URL 형식을 만들어 준다.
	 * 
	 * @param url
	 * @param params
	 * 
	 * @return String
	 */
	public static String makeRequestUrl(String url, Map<String, String> params) {
		String attachedUrl = url;

		if (null == url) {
			return url;
		}

		if (null != params) {
			StringBuilder builder = new StringBuilder();
			builder.append(url);

			// A '?' is added only when the URL has none. An empty map still produces a trailing
			// '?'.
			if (-1 == url.indexOf("?")) {
				builder.append("?");
			} else if (!params.isEmpty() && !url.endsWith("?") && !url.endsWith("&")) {
				builder.append("&");
			}

			builder.append(makeRequestParamString(params));
			attachedUrl = builder.toString();
		}

		return attachedUrl;
	}

	/**
	 * 문자열을 파싱하여 Key-Value 형태의 데이터에 저장한다.
	 * 
	 * @param urlString
	 * 
	 * @return Map<String, String> 파라미터 리스트
	 */
	public static Map<String, String> parseQueryString(String urlString) {
		// Values are not URL-decoded. For a repeated key, the later value wins but the key keeps
		// its first position in the map.
		String[] params = urlString.split("&");
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String param : params) {
			// split drops trailing empty parts, so "a=" yields one element and is skipped. "a=1=2"
			// yields three elements and is skipped too.
			String[] pair = param.split("=");

			// name=value 형태가 아닌 항목은 건너뛴다.
			if (pair.length == 2) {
				map.put(pair[0], pair[1]);
			}
		}

		return map;
	}
}
