/*
 * Mirrors broadcast display-output state into the shared DeviceDrmEngine's secondaryDisplay flag.
 * Output-state broadcasts set the flag from an integer extra, and any value other than 0 or 1
 * leaves it unchanged. Connection-state broadcasts copy a boolean extra, which defaults to false.
 */
package com.cytetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytetor.drm.common.Constants;

public final class SettingsReceiver extends BroadcastReceiver {
	
	private DeviceDrmEngine settings = null;
	
	public SettingsReceiver(DeviceDrmEngine settings){
		this.settings = settings;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		
		if (action.equals(Constants.ACTION_OUTPUT_STATE)) {
			Bundle bundle = null;
			if (intent != null)
				bundle = intent.getExtras();
			
			if (bundle != null) {
				// Bundle.getInt returns 0 for a missing key, so a broadcast without this extra
				// clears the flag.
				int outputValue = bundle.getInt(Constants.EXTRA_OUTPUT_STATE);
				DeviceDrmEngine settings = this.settings;
				if (outputValue == 0) {
					settings.secondaryDisplay = false;
				}
				else if (outputValue == 1) {
					settings.secondaryDisplay = true;
				}
			}
		}
		else if (action.equals(Constants.ACTION_CONNECTION_STATE)){
			boolean connected = intent.getBooleanExtra(Constants.EXTRA_CONNECTED, false);
			settings.secondaryDisplay = connected;
		}
	}
}
