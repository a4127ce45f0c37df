/*
 * Runs logcat as a child process, keeps its output lines in memory and turns them into a mail
 * intent. Each check reads the whole log again into the shared lines list. sendMail therefore
 * sends whatever the latest hasErrorLog or hasForceClose call collected; called before either of
 * them, it sends only the body.
 */
package kr.co.dalraria.global.everytown;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Collects the device log (logcat) for the error-log mail. hasErrorLog and hasForceClose read the
 * log off the UI thread; sendMail hands the collected lines to a mail app.
 */
class ErrorLogCollector {
	private final Context context;
	private final ArrayList<String> lines = new ArrayList<String>();

	ErrorLogCollector(Context context) {
		this.context = context;
	}

	private void collect() {
		lines.clear();
		Process process = null;
		try {
			// The -d flag dumps the current buffer and then exits, so the read loop ends at end of
			// stream instead of waiting for new lines.
			process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException e) {
			// A failed read drops any partial lines, so hasErrorLog then reports that there is no
			// log.
			lines.clear();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	boolean hasErrorLog() {
		collect();
		return !lines.isEmpty();
	}

	boolean hasForceClose() {
		collect();
		for (String line : lines) {
			// One line holding this marker anywhere in the dump is enough to count as a force
			// close.
			if (line.contains("FATAL EXCEPTION")) {
				return true;
			}
		}
		return false;
	}

	void sendMail(String to, String subject, String body) {
		StringBuilder text = new StringBuilder(body);
		for (String line : lines) {
			text.append(line).append('\n');
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
