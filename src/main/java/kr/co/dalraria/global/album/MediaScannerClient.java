/*
 * Once the scanner connects, lists the directory's files accepted by PictureFileFilter and queues
 * a scan for each, keeping the count in pending. Each completion callback decrements that count,
 * and the last one disconnects. setConnection must be called before connect, or the callbacks have
 * no connection to use.
 */
package kr.co.dalraria.global.album;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	private static String TAG = "feverMediaScannerConnectionClient";
	private File directory;
	private MediaScannerConnection connection;
	private final AtomicInteger pending = new AtomicInteger();
	
	public MediaScannerClient(File directory) {
		this.directory = directory;
	}
	
	public void setConnection(MediaScannerConnection connection) {
		this.connection = connection;
	}
	
    private void log(String msg) {
    }

	@Override
	public void onMediaScannerConnected() {
		File[] files = directory.listFiles(new PictureFileFilter(this));
		
		// listFiles gives null when the path is not a readable directory, and in that case the
		// connection stays open.
		if (files == null) {
			log("Media Scan file not found: path=" + directory);
			return;
		}
		
		if (files.length == 0) {
			connection.disconnect();
			connection = null;
			return;
		}
		// The count is set before any scan is queued, so early completions cannot reach zero while
		// the loop is still running.
		pending.set(files.length);
		
		for (File file : files) {
			String path = file.getAbsolutePath();
			connection.scanFile(path, null);
			log("Media Scan completed on file: path=" + path); 
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		log("Media Scan completed on directory: path=" + path + " uri=" + uri); 
		// Disconnects once every queued file scan has reported completion.
		if (pending.decrementAndGet() <= 0 && connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
