/*
 * Dismiss listener that clears the owner's resolvingError flag whenever its dialog closes,
 * whatever the route.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

class ResetDismissFlagListener implements DialogInterface.OnDismissListener {
    final everytown owner;

    ResetDismissFlagListener(everytown everytown) {
    	owner = everytown;
    }

    public void onDismiss(DialogInterface dialog) {
    	owner.resolvingError = false;
    }
}
