/*
 * Drives MediaScannerClient through its connection callbacks, with a RecordingConnection standing
 * where the service connection would be. onMediaScannerConnected starts the scans, and each
 * onScanCompleted reports one file as finished; the client is expected to disconnect exactly once,
 * after the last one.
 */
package kr.co.dalraria.global.album;

import static org.junit.Assert.assertEquals;

import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album scan: only the pictures of the saved folder are scanned, and the connection closes once. */
@RunWith(RobolectricTestRunner.class)
public class MediaScannerClientTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Records what the client asks of the media scanner service. */
	static class RecordingConnection extends MediaScannerConnection {
		final List<String> scanned = new ArrayList<String>();
		int disconnects;

		/**
		 * The superclass gets a null client, so the test itself delivers every callback to
		 * MediaScannerClient.
		 */
		RecordingConnection() {
			super(RuntimeEnvironment.getApplication(), null);
		}

		@Override
		public void scanFile(String path, String mimeType) {
			// Only file names are recorded, so the result can be compared without the path of the
			// temporary folder.
			scanned.add(new File(path).getName());
		}

		@Override
		public void disconnect() {
			disconnects++;
		}
	}

	@Test
	public void scansThePicturesOfTheFolderAndDisconnectsOnce() throws Exception {
		File dir = folder.getRoot();
		// The mix covers a lower case and an upper case image extension, the .jpeg spelling and a
		// file that is not an image.
		for (String name : new String[] {"a.jpg", "b.PNG", "c.jpeg", "notes.txt"}) {
			new File(dir, name).createNewFile();
		}
		// A directory whose name looks like an image must not be scanned.
		new File(dir, "sub.jpg").mkdir();
		MediaScannerClient client = new MediaScannerClient(dir);
		RecordingConnection connection = new RecordingConnection();
		client.setConnection(connection);

		client.onMediaScannerConnected();
		// No disconnect may happen before each completion is reported, so a client that
		// disconnects after a partial set fails here.
		for (String name : connection.scanned) {
			assertEquals(0, connection.disconnects);
			client.onScanCompleted(new File(dir, name).getPath(), null);
		}

		// Sorting removes any dependence on the order in which the client lists the folder.
		Collections.sort(connection.scanned);
		assertEquals("[a.jpg, b.PNG, c.jpeg]", connection.scanned.toString());
		assertEquals(1, connection.disconnects);
	}
}
