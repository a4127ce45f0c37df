/*
 * Sends one-shot GET and POST requests with Apache HttpClient and wraps the status and the body in
 * HttpResponseData. requestGET and requestPOST build the request with a forced "Connection: close"
 * header and pass it to request. request checks connectivity, picks a plain or HTTPS client, sets
 * timeouts, executes the request and reads the body as a string or bitmap. Each call builds its
 * own client and shuts it down before returning, so requests share no state. Failures come back as
 * status codes instead of exceptions: -1 for no network or an unbuildable request, 599 for any
 * error during execution.
 */
package com.valdaria.weme.common;

import android.content.Context;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.BitmapUtil;
import com.valdaria.weme.util.NetworkUtil;
import com.valdaria.weme.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpManager {
	private static final String TAG = "HTTPManager";
	private static final String SCHEME_HTTPS = "https";
	private static final int HTTP_CONNECTION_TIMEOUT = 10 * 1000; 	// 10 seconds
	
	private HttpManager() {
	}
	
	/**
	 * Builds a client that registers only the https scheme on port 443, behind a single-connection
	 * manager. The hostname verifier is strict unless isRealHost returns false for the host, in
	 * which case the browser-compatible verifier is used.
	 */
	private static HttpClient getSslHttpClient(URI uri) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        HttpParams httpParams = new BasicHttpParams();
        
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // A KeyStore must be loaded before use, and loading with nulls gives an empty store for
        // the superclass constructor. The sockets returned by the two overrides come from
        // EasySSLSocketFactory's own SSLContext instead.
        trustStore.load(null, null);

        SSLSocketFactory sslSocketFactory = new EasySSLSocketFactory(trustStore);
        if (isRealHost(uri)) {
        	WmLog.d(TAG, "Real Server : Set STRICT_HOSTNAME_VERIFIER");
        	sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
        	WmLog.d(TAG, "Test Server : Set BROWSER_COMPATIBLE_HOSTNAME_VERIFIER");
        	sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        
        Scheme httpsScheme = new Scheme(SCHEME_HTTPS, sslSocketFactory, 443);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(httpsScheme);
        
        ClientConnectionManager connectionManager = new SingleClientConnManager(httpParams, schemeRegistry);
        return new DefaultHttpClient(connectionManager, httpParams);
	}
	
	/**
	 * A Content-Encoding of gzip, in any letter case, is unzipped first; any other or absent
	 * encoding is read as is.
	 */
	private static String getStringContent(HttpEntity httpEntity) throws IOException {
		InputStream inputStream;
    	if (httpEntity.getContentEncoding() != null && "gzip".equalsIgnoreCase(httpEntity.getContentEncoding().getValue()))
    		inputStream = new GZIPInputStream(httpEntity.getContent());
    	else
    		inputStream = httpEntity.getContent();
		return StringUtil.convertStreamToString(inputStream);
	}
	
	/**
	 * Lower-cases the whole authority, port and user info included, so "Beta-api:8443" becomes
	 * "beta-api:8443" and returns false. A URI without an authority makes toLowerCase throw, and
	 * request reports that as 599.
	 */
	private static boolean isRealHost(URI uri) {
		String authority = uri.getAuthority().toLowerCase();
		if (authority.contains("alpha-") || authority.contains("beta-"))
			return false;
		return true;
	}
	
	private static HttpResponseData request(Context ctx, HttpRequestBase httpRequestBase, HttpResponseType type) {
		WmLog.d(TAG, "request: " + httpRequestBase + " : " + type);
		
		if (ctx != null && !NetworkUtil.isNetworkConnected(ctx)) {
			WmLog.e(TAG, "Network is not connected in " + TAG + ".request");
			return new HttpResponseData(HttpResponseData.NETWORK_FAILURE_CODE, null);
		}
		
		HttpClient httpClient = null;
		try {
			boolean ssl = SCHEME_HTTPS.equalsIgnoreCase(httpRequestBase.getURI().getScheme());
			WmLog.v(TAG, "request: ssl = " + ssl);
			
			if (ssl)
				httpClient = getSslHttpClient(httpRequestBase.getURI());
			else
				httpClient = new DefaultHttpClient();
			
			HttpParams httpParams = httpClient.getParams();
			// HTTPS 요청시 장시간 타임 아웃 예외처리.
			int timeout = ssl ? HTTP_CONNECTION_TIMEOUT * 2 : HTTP_CONNECTION_TIMEOUT;
			WmLog.d(TAG, "request: set timeout = " + timeout);
			// Connect and read timeouts get the same value: 10000 ms for plain HTTP, 20000 ms for
			// HTTPS.
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			
			HttpResponse response = httpClient.execute(httpRequestBase);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			
			Object content = null;
			HttpEntity httpEntity = response.getEntity();
			// Only a 200 response yields a body; with type NONE or a null entity the content stays
			// null. Any other status returns its StatusLine as the content.
			if (statusCode == HttpStatus.SC_OK) {
				if (httpEntity != null) {
					if (type == HttpResponseType.STRING) {
						content = getStringContent(httpEntity);
					} else if (type == HttpResponseType.BITMAP) {
						// BufferedHttpEntity reads the whole body into memory before decoding, so
						// the bitmap does not depend on the connection closed in finally.
						content = BitmapUtil.convertStreamToBitmap((new BufferedHttpEntity(httpEntity)).getContent());
					}
				}
			} else {
				content = statusLine;
			}

			return new HttpResponseData(statusCode, content);
		} catch (Exception e) {
			WmLog.e(TAG, e.toString(), e);
			return new HttpResponseData(599, null);
		} finally {
			// Shutdown releases the socket. The body has already been fully read above, so the
			// returned content stays usable.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Caller headers are added after the fixed "Connection: close", so a caller's Connection entry
	 * sits beside it rather than replacing it. A URL that HttpGet rejects is caught here and
	 * returns -1, not 599.
	 */
	public static HttpResponseData requestGET(Context ctx, String url, Map<String, String> header, HttpResponseType type) {
		WmLog.d(TAG, "requestGET: " + url + " : " + header + " : " + type);
		
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Connection", "close");
			if (header != null) {
				for (Entry<String, String> h : header.entrySet()) {
					WmLog.d(TAG, "addHeader: " + h.getKey() + " : " + h.getValue());
					get.addHeader(h.getKey(), h.getValue());
				}
			}
			return request(ctx, get, type);
		} catch (Exception e) {
			return new HttpResponseData(HttpResponseData.NETWORK_FAILURE_CODE, null);
		}
	}
	
	public static HttpResponseData requestPOST(Context ctx, String url, Map<String, String> header, HttpEntity entity, HttpResponseType type) {
		WmLog.d(TAG, "requestPOST: " + url + " : " + header + " : " + entity + " : " + type);
		
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Connection", "close");
			if (header != null) {
				for (Entry<String, String> h : header.entrySet()) {
					post.addHeader(h.getKey(), h.getValue());
				}
			}
			if (entity != null)
				post.setEntity(entity);
			return request(ctx, post, type);
		} catch (Exception e) {
			return new HttpResponseData(HttpResponseData.NETWORK_FAILURE_CODE, null);
		}
	}
	
	/**
	 * Its sockets come from a TLS SSLContext initialised with the platform defaults, not from the
	 * trust store passed to the constructor.
	 */
	static class EasySSLSocketFactory extends SSLSocketFactory {
	    
		private final SSLContext sslContext = SSLContext.getInstance("TLS");

	    EasySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        // Uses the platform's default trust managers
	        sslContext.init(null, null, null);
	    }

	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }

	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	        // The layered socket is checked against the configured hostname verifier as soon as it
	        // is created; a mismatch throws an IOException out of this method.
	        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	        getHostnameVerifier().verify(host, sslSocket);
	        return sslSocket;
	    }

	}
	
	/**
	 * Content is a String or decoded bitmap on 200, a StatusLine on other HTTP codes, and null for
	 * local failures or type NONE.
	 */
	public static final class HttpResponseData {
		public static final int NETWORK_FAILURE_CODE = -1;

		private final int statusCode;
		private final Object content;
		
		HttpResponseData(int statusCode, Object content) {
			this.statusCode = statusCode;
			this.content = content;
		}

		public Object getContent() {
			return content;
		}
		
		public int getStatusCode() {
			return statusCode;
		}
		
		public boolean isSuccess() {
			return statusCode == HttpStatus.SC_OK;
		}
		
		/**
		 * 200 maps to success and -1 to a network failure. Every other code, such as 404 or 599,
		 * maps to a connection failure that carries the code; the content is passed on unchanged.
		 */
		public ResponseData toResponseData(String path) {
			WmError result;
			if (isSuccess()) 
				result = WmError.getSuccessResult(path);
			else if (statusCode == NETWORK_FAILURE_CODE) 
				result = WmError.getResult(path, WmErrorCode.WM_ERR_NETWORK_FAILURE);
			else
				result = WmError.getResult(path, WmErrorCode.WM_ERR_CONNECTION_FAILURE, statusCode);
			return new ResponseData(result, content);
		}

		@Override
		public String toString() {
			return "[" +
			"statusCode=" + statusCode +
			",content=" + content +
			"]";
		}
	}
	
	public enum HttpResponseType {
		NONE, STRING, BITMAP
	}
	
}
