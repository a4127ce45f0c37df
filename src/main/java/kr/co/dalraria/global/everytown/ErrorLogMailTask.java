/*
 * Checks in the background for a stored error log and mails it if one exists. onPreExecute shows
 * dialog 3255 on the UI thread, and doInBackground runs checkErrorLog off that thread.
 * onPostExecute passes the result to onLogChecked, which dismisses the same dialog id. It then
 * either sends the mail or shows dialog 3535122.
 */
package kr.co.dalraria.global.everytown;

import android.os.AsyncTask;

class ErrorLogMailTask extends AsyncTask<Void, Void, Boolean> {
    final everytown owner;

    ErrorLogMailTask(everytown everytown) {
    	owner = everytown;
    }

    protected Boolean checkErrorLog(Void... params) {
        return owner.errorLog.hasErrorLog();
    }

    protected void onLogChecked(Boolean exists) {
        owner.dismissDialog(3255);
        if (exists) {
        	owner.errorLog.sendMail("errors@mail.example", "Error Log", "");
        } else {
            owner.showDialog(3535122);
        }
    }

    protected void onPreExecute() {
        owner.showDialog(3255);
    }
    
    protected Boolean doInBackground(Void... params) {
		return checkErrorLog(params);
	}

    protected void onPostExecute(Boolean b) {
        onLogChecked(b);
    }
}
