/*
 * Checks in the background whether the error log records a force close, then reports the result.
 * doInBackground calls checkForceClose off the UI thread. onPostExecute hands the result to
 * showForceCloseResult, which shows dialog 3535788 if one was found and a long toast otherwise.
 */
package kr.co.dalraria.global.everytown;

import android.os.AsyncTask;
import android.widget.Toast;

class ForceCloseCheckTask extends AsyncTask<Void, Void, Boolean> {
	final everytown owner;
	
	ForceCloseCheckTask(everytown everytown) {
		owner = everytown;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return checkForceClose(params);
	}

	protected void onPostExecute(Boolean b) {
		showForceCloseResult(b);
	}

	protected void showForceCloseResult(Boolean b) {
		if (b) {
			owner.showDialog(3535788);
		} else {
			Toast.makeText(owner.getApplicationContext(), "No force close detected.", Toast.LENGTH_LONG).show();
		}
	}

	protected Boolean checkForceClose(Void... params) {
		return owner.errorLog.hasForceClose();
	}

}
