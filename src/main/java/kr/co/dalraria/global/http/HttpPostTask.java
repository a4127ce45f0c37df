/*
 * Posts one JSON string to a URL off the main thread and reads back the response body,
 * decompressed if it is gzipped. The body goes to nativeBridge.feverRequestComplete along with
 * requestId on the main thread. Failures and non-200 replies produce an empty string.
 */
package kr.co.dalraria.global.http;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import kr.co.dalraria.global.feverNative;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class HttpPostTask extends AsyncTask {
	Context context = null;
	feverNative nativeBridge = null;
	String url = null;
	String requestId = null;

	public HttpPostTask(Context context, feverNative nativeBridge, String url, String requestId) {
		this.context = context;
		this.nativeBridge = nativeBridge;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			this.url = url;
		} else {
			this.url = "http://" + url;
		}
		this.requestId = requestId;
	}

	/**
	 * Copies the stream into memory 1024 bytes at a time until read returns -1, closes it, and
	 * decodes the bytes with the platform default charset.
	 */
	public static String readStream(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		while( true ){
			int readcount = is.read(buffer);
			if( readcount == -1 ){
				break;
			}
			baos.write(buffer,0,readcount);
		}
		
		is.close();
		return new String(baos.toByteArray());
    }
	
    protected String postJson(String... datas) {
        String result = "";
        HttpClient client = null;
		try {
			String str = datas[0];
			
	        HttpPost post = new HttpPost(url);
	        post.setHeader("Accept", "application/json");
	        post.setHeader("Content-type", "application/json");
	        // Gzip is requested here and undone below with getUngzippedContent.
	        post.setHeader("Accept-Encoding", "gzip");

	        post.setEntity(new StringEntity(str.toString(), "UTF-8"));

	        client = new DefaultHttpClient();
	        
	        
	        HttpParams params = client.getParams();
	        params.setParameter("http.protocol.expect-continue", false);
	        // Both timeouts are in milliseconds, so connecting and reading each wait up to 30
	        // seconds.
	        params.setParameter( "http.connection.timeout", 30000 );  
	        params.setParameter( "http.socket.timeout", 30000 );
	        
	        HttpResponse response = client.execute(post);
	        StatusLine statusLine = response.getStatusLine();
	        // Any other status leaves result as the empty string.
	        if (statusLine.getStatusCode() == 200) {
	            InputStream ungzipContent = AndroidHttpClient.getUngzippedContent(response
						.getEntity());
				result = readStream(ungzipContent);

	        }
	        
		} catch (UnsupportedEncodingException e) {

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} finally {
			// Runs on every path, so the client's connections are released even after an
			// exception.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
        
		return result;
    }
    
    /**
     * Called from onPostExecute with the body or the empty string; requestId lets the native side
     * match the answer to its request.
     */
    protected void onResult(String result) {
    	super.onPostExecute(result);
    	nativeBridge.feverRequestComplete(requestId, result);
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		// The execute arguments must form a String array; postJson sends only the first one.
		return postJson( (String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}

}
