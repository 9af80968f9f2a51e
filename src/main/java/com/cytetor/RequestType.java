/*
 * Kinds of outgoing requests. copyValues returns a clone of values().
 */
package com.cytetor;

public enum RequestType {
	DEVICE_REGISTRATION,
	ROLL_CALL,
	ROLL_LITE,
	BOOKMARK,
	ANALYTICS,
	ADD_TO_FAVORITE,
	REMOVE_FROM_FAVORITE,
	PURCHASE_MEDIA,
	RECORD_PVR,
	ERASE_PVR,
	ADS_VAST,
	MDS_TOKEN,
	BEACON,
	IMPRESSION;
	

	public static RequestType[] copyValues() {
		return values().clone();
	}
}
