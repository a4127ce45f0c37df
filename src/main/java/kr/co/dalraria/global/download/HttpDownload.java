package kr.co.dalraria.global.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of one file for the download tasks.
 */
final class HttpDownload {
	private static final int TIMEOUT = 30000;

	private HttpDownload() {
	}

	/**
	 * Writes the body of url to file. Anything but status 200 throws. With a task, the percentage
	 * received is handed to it whenever it grows.
	 */
	static void toFile(String url, File file, ResourceDownloadTask task) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			long length = connection.getContentLength();
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long received = 0;
				int lastPercent = -1;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					received += count;
					if (task != null && length > 0) {
						int percent = (int) (received * 100 / length);
						if (percent > lastPercent) {
							lastPercent = percent;
							task.onReceived(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
