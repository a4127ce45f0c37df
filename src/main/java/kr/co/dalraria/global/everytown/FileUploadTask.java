/*
 * Uploads a local file by HTTP POST on an AsyncTask worker thread while a spinner dialog is shown.
 * onPreExecute shows the dialog on the UI thread, doInBackground hands off to uploadFile, and
 * onPostExecute dismisses the dialog after uploadFile returns. The AsyncTask result is null and
 * carries nothing. Outcomes instead leave the worker through glView.queueEvent, so the queued
 * runnables run on the GL thread rather than the UI thread.
 */
package kr.co.dalraria.global.everytown;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kr.co.dalraria.global.feverNative;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file as the multipart field "pic". The "data" value of the JSON reply is passed to
 * the native bridge, and failures are reported through notifier runnables given to glView.queueEvent.
 */
public class FileUploadTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * The dialog, uploadUrl and filePath belong to each task, so a task made before another one
     * runs keeps its own.
     */
    Dialog progressDialog;
    /**
     * Both values are in milliseconds: 20 seconds to connect, and 20 seconds of read inactivity
     * before the socket gives up.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int SOCKET_TIMEOUT = 20000;
    Cocos2dxGLSurfaceView glView;
    feverNative nativeBridge;
    
    String uploadUrl;
    String filePath;

    /**
     * glView must be non-null, because its context builds the spinner dialog; the dialog is only
     * shown later, in onPreExecute.
     */
    FileUploadTask(String uploadUrl, feverNative nativeBridge,  Cocos2dxGLSurfaceView glView, String filePath){
        this.uploadUrl = uploadUrl;
        this.glView = glView;
        this.nativeBridge = nativeBridge;
        this.filePath = filePath;
        progressDialog = new Dialog(this.glView.getContext(), R.style.NewDialog);
        ProgressBar progressBar = new ProgressBar(this.glView.getContext());
        progressDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        log("doFileUpload path  START " +  this.filePath);
        log("doFileUpload path  START " +  this.uploadUrl);      
    }

    private void log( String msg ){
    }

    /**
     * 이미지를 파일로 업로드하는 함수
     */

    protected Void uploadFile(Void... params) {
        

        // Starts as null so the finally block can run even if building the client fails; any
        // exception raised there, including one from a null client, is swallowed.
        HttpClient httpClient = null;

        try {

            BasicHttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
            httpClient = new DefaultHttpClient(httpParams);
            
            log("doFileUpload path  1");

            HttpPost uploadFilehttppost = new HttpPost(uploadUrl);

            log("doFileUpload path  2" + filePath);
            FileBody fileBody = new FileBody(new File(filePath));

            try {


                log("doFileUpload path  3");

                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("pic", fileBody);

                log("doFileUpload path  4");

                uploadFilehttppost.setEntity(multipartEntity);

                log("doFileUpload path  5");

                // Blocks the worker thread until the server answers; a connect or read timeout
                // raises an IOException, which is caught below as a network failure.
                HttpResponse responseEntity = httpClient.execute(uploadFilehttppost);
                HttpEntity httpEntityEntity = responseEntity.getEntity();

                log("doFileUpload path  6  statusline "+responseEntity.getStatusLine());
                log("----------------------------------------");

                if (httpEntityEntity != null) {

                    InputStream is = httpEntityEntity.getContent();

                    // The reply is decoded as EUC-KR, and readLine drops line breaks, so a body
                    // with the lines "ab" and "cd" becomes "abcd".
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"));

                    String tmp = "";

                    StringBuffer sb = new StringBuffer();

                    while ((tmp = br.readLine()) != null)
                    {
                        sb.append(tmp);
                    }

                    String result = sb.toString();

                    log("doFileUpload path  7 " + result + " content "+httpEntityEntity.getContentLength());

                    // A body made only of line breaks also counts as empty, because no characters
                    // are kept from it.
                    if (result.length() > 0) {



                        try {

                            JSONObject jObject = new JSONObject(result);               
                            // names and toJSONArray give keys and values in matching order, so the
                            // index loop pairs each key with its value. For an empty object {},
                            // names is null and toJSONArray returns null, so the loop is skipped
                            // and a parse failure is queued.
                            JSONArray jArray = jObject.names();                
                            JSONArray jArray2 = jObject.toJSONArray( jArray );
                            boolean dataFound = false;

                            for (int loop = 0; jArray2 != null && loop < jArray2.length(); loop++) {
                                Log.d("NATIVE", "doFileUpload path  7 " + jArray.getString(loop) + " value " + jArray2.getString(loop));
                                if(jArray.getString(loop).equals("data")){

                                    // Removes every backslash still left in the value after JSON
                                    // parsing; for example, a\b becomes ab.
                                    final String capturePath = jArray2.getString(loop).replace( "\\" , "" );

                                    // Each "data" key triggers one CapturePathSetter. A valid
                                    // reply without that key sends a parse failure after the loop.
                                    glView.queueEvent(new CapturePathSetter(this, capturePath));
                                    dataFound = true;

                                }
                            }
                            if (!dataFound) {
                                glView.queueEvent(new ParseFailureNotifier(this));
                            }
                        } catch (JSONException e) {
                            glView.queueEvent(new ParseFailureNotifier(this));
                            e.printStackTrace();
                        }

                    } else {
                        glView.queueEvent(new EmptyResponseNotifier(this));

                    }

                    // Reached after each of the branches above, so the stream is closed whether or
                    // not a data key was found.
                    is.close();
                } else {
                    glView.queueEvent(new EmptyResponseNotifier(this));
                }

                log("doFileUpload path  7");

            } catch (UnsupportedEncodingException e) {

                // Encoding and protocol errors are printed and, like IOException, send a
                // failure notice.
                glView.queueEvent(new NetworkFailureNotifier(this));
                e.printStackTrace();

            } catch (ClientProtocolException e) {

                glView.queueEvent(new NetworkFailureNotifier(this));
                e.printStackTrace();

            } catch (IOException ioException) {
            	glView.queueEvent(new NetworkFailureNotifier(this));
                ioException.printStackTrace();

            }

        } finally {

            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }

        }


        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so uploadFile must not touch views directly; it
        // reaches other threads only through queueEvent.
        return uploadFile(params);
    }
    
    /**
     * The isShowing check avoids dismissing a dialog that is not on screen.
     */
    protected void dismissProgress(Void result) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
        // upload.
        progressDialog.show();
    }
    
    @Override
    protected void onPostExecute(Void result) {
    	// Runs on the UI thread once uploadFile returns, including after the failures it handles,
    	// so the spinner closes in those cases too.
    	dismissProgress( result );
    }

}
