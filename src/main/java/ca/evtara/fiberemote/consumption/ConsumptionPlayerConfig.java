/*
 * Groups an activity, an owner UID and a user token in public final fields; the constructor stores
 * each one as given, with no checks.
 */
package ca.evtara.fiberemote.consumption;

import android.app.Activity;

public class ConsumptionPlayerConfig {
    public final Activity activity;
    public final String ownerUid;
    public final String userToken;

    public ConsumptionPlayerConfig(Activity activity, String ownerUid, String userToken) {
        this.ownerUid = ownerUid;
        this.userToken = userToken;
        this.activity = activity;
    }
}
