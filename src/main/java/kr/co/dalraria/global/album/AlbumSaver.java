/*
 * Shows one modal progress dialog held in a static field, and starts a media scan of a directory
 * through MediaScannerClient.
 */
package kr.co.dalraria.global.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

import kr.co.dalraria.global.util.LanguageTable;

public class AlbumSaver {
	/**
	 * Only the latest dialog is kept, so a second show before dismissProgress loses the reference
	 * to the first.
	 */
	static ProgressDialog progressDialog = null;
	
	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	public static void showSaveProgress(Context context) {
		progressDialog = ProgressDialog.show(context, "", LanguageTable.getInstance().getString2("album_save_dialog"), true);
	}
	
	public static void scanFile(Context context, File directory) {
		MediaScannerClient client = new MediaScannerClient(directory);
		MediaScannerConnection connection = new MediaScannerConnection(context, client);
		client.setConnection(connection);
		
		// The connection was just built and is not connected, so connect runs; scanning starts in
		// the client's connected callback.
		if (connection != null) {
			if (connection.isConnected()) {
				connection.disconnect();
			} else {
				connection.connect();
			}
		}
	}
	
	public static void showProgress(Context context, String message) {
		progressDialog = ProgressDialog.show(context, "", message, true);
	}

}
