/*
 * Dialog button handler that ends the whole process through System.exit(0), whichever dialog or
 * button triggered the click.
 */
package com.obreno.channel;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {
	final U9Platform platform;

    ExitClickListener(U9Platform platform) {
		this.platform = platform;
	}

    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
