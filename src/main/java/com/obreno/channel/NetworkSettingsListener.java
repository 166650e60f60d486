/*
 * Dialog button handler that opens the system Settings screen through the activity held by the
 * given U9Platform, using startActivityForResult with request code 0.
 */
package com.obreno.channel;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NetworkSettingsListener implements android.content.DialogInterface.OnClickListener {
	final U9Platform platform;

    NetworkSettingsListener(U9Platform platform) {
		this.platform = platform;
	}

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        platform.activity.startActivityForResult(intent, 0);
    }
}
