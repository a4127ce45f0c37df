/*
 * Sends the engine's resource and thumbnail download commands through feverNative, with files
 * served by StubServer, and checks the files written and the native calls reported back. One
 * server is started for the whole class. Each test puts its file on the server, launches and
 * settles the game, and clears the recorded calls so that only the download's reports remain.
 */
package kr.co.dalraria.global.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.co.dalraria.global.feverNative;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import com.valdaria.weme.SdkTestSupport;

import stubserver.StubServer;

/** The engine's download commands, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskJobTest {
	static StubServer server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkTestSupport.server();
	}

	@Test
	public void resourceDownloadUnpacksThePackAndReportsEachStage() throws Exception {
		// A zip with one entry is built in memory, so that unpacking can be checked by reading
		// img/a.txt back.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("img/a.txt"));
		out.write("pack".getBytes("UTF-8"));
		out.close();
		server.putFile("pack.zip", zip.toByteArray());
		Host.launch();
		Host.settle();
		ShadowFeverNative.clear();

		feverNative.feverCallbackSSS("resource_download", StubServer.HTTP_URL + "/files/pack.zip", folder.getRoot().getPath());
		Host.settle();

		assertEquals("pack", new String(Files.readAllBytes(new File(folder.getRoot(), "img/a.txt").toPath()), "UTF-8"));
		// The downloaded archive is removed once it has been unpacked.
		assertFalse(new File(folder.getRoot(), "pack.zip").exists());
		List<String> calls = ShadowFeverNative.calls();
		// Progress reports before 100 are not compared; everything after the 100 report must be
		// exactly the two unzip stages and then completion.
		int done = calls.indexOf("nativeresDownloadProgress(100)");
		assertTrue(calls.toString(), done >= 0);
		assertEquals("[nativesetAssetUNZIP(1), nativesetAssetUNZIP(2), nativeresDownloadComplete()]",
				calls.subList(done + 1, calls.size()).toString());
	}

	@Test
	public void thumbnailDownloadSavesTheFileAndReportsItsIndexButAFailureReportsNothing() throws Exception {
		server.putFile("t7.png", new byte[] {1, 2, 3});
		Host.launch();
		Host.settle();
		ShadowFeverNative.clear();
		// The thumb subfolder is not created by the test, so the download has to create it.
		File target = new File(folder.getRoot(), "thumb/t7.png");

		feverNative.feverCallbackSSSL("thumnail_download", StubServer.HTTP_URL + "/files/t7.png", target.getPath(), 7);
		// missing.png is never put on the server, so this download fails and must add no call.
		feverNative.feverCallbackSSSL("thumnail_download", StubServer.HTTP_URL + "/files/missing.png",
				new File(folder.getRoot(), "m.png").getPath(), 8);
		Host.settle();

		assertEquals(3, target.length());
		// Only index 7 is reported; the failed download with index 8 reports nothing.
		assertEquals("[nativethumbnailDownloadComplete(7)]", ShadowFeverNative.calls().toString());
	}
}
