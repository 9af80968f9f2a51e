/*
 * Asks the user, through Google Play services, to turn on suitable location settings unless they
 * have declined before. onCreate builds an auto-managed GoogleApiClient only when the stored
 * preference allows it. Once connected, onConnected checks the settings against a high-accuracy
 * hourly request and either shows the system resolution dialog or disconnects on success.
 * onActivityResult records a refusal in shared preferences. Two flags saved with the instance
 * state stop the settings dialog or the connection-error resolution from being launched twice.
 */
package ca.evtara.fiberemote.main;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;

import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.concurrent.TimeUnit;

public class LocationAwareFragmentActivity extends BaseFragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String STATE_WAITING_FOR_LOCATION_SETTINGS_RESULT = "STATE_WAITING_FOR_LOCATION_SETTINGS_RESULT";
    private static final String STATE_RESOLVING_GOOGLE_API_CONNECTION_ERROR = "STATE_RESOLVING_GOOGLE_API_CONNECTION_ERROR";
    /**
     * Preference key read with a default of true, so the prompt keeps running until the user
     * cancels the settings dialog once.
     */
    private static final String KEY_USER_WANTS_TO_CHANGE_LOCATION_SETTINGS = "doesUserWantToChangeLocationSettings";
    /**
     * Request codes that tell onActivityResult which started activity is answering.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int REQUEST_RESOLVE_ERROR = 2;

    /**
     * Stays null when the user has declined, so onConnected never runs and no settings check
     * happens.
     */
    private GoogleApiClient googleApiClient;
    private SharedPreferences sharedPreferences;
    /**
     * Guard flags kept across recreation through onSaveInstanceState and restored in onCreate.
     */
    private boolean isWaitingForLocationSettingsResult = false;
    private boolean isResolvingGoogleApiConnectionError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences((String)null, MODE_PRIVATE);
        boolean doesUserAgreeToChangeLocationSettings = sharedPreferences.getBoolean(KEY_USER_WANTS_TO_CHANGE_LOCATION_SETTINGS, true);
        if (savedInstanceState != null)
        {
            // Restored before the client is built, so a recreated activity that is still waiting
            // on a dialog does not open another when it reconnects.
            isWaitingForLocationSettingsResult = savedInstanceState.getBoolean(STATE_WAITING_FOR_LOCATION_SETTINGS_RESULT);
            isResolvingGoogleApiConnectionError = savedInstanceState.getBoolean(STATE_RESOLVING_GOOGLE_API_CONNECTION_ERROR);
        }

        if (doesUserAgreeToChangeLocationSettings)
        {
            // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
            // sends unresolved connection failures to onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).enableAutoManage(this, this).build();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CHECK_SETTINGS:
                // Cleared for any result, so a later onConnected may show the dialog again if the
                // settings still need resolving and the user did not cancel.
                isWaitingForLocationSettingsResult = false;
                switch (resultCode)
                {
                    //
                    // don't do anything if the user decides now to update their location settings
                    //
                    case RESULT_OK:
                        break;
                    //
                    // if the user decides to not update their location settings, save that they don't want to see this message anymore
                    //
                    case RESULT_CANCELED:
                        sharedPreferences.edit().putBoolean(KEY_USER_WANTS_TO_CHANGE_LOCATION_SETTINGS, false).apply();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_WAITING_FOR_LOCATION_SETTINGS_RESULT, isWaitingForLocationSettingsResult);
        outState.putBoolean(STATE_RESOLVING_GOOGLE_API_CONNECTION_ERROR, isResolvingGoogleApiConnectionError);
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // One hour, which is 3,600,000 ms; together with high accuracy, this is the requirement
        // the settings check tests against.
        locationRequest.setInterval(TimeUnit.HOURS.toMillis(1));
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
        {
            @Override
            public void onResult(LocationSettingsResult result)
            {
                Status status = result.getStatus();
                switch (status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        //
                        // only show the user the option to change their location settings again if they're not already waiting for their decision
                        //
                        try
                        {
                            if (!isWaitingForLocationSettingsResult)
                            {
                                // Set before starting the resolution, so a second settings result
                                // that arrives while the dialog is up is ignored.
                                isWaitingForLocationSettingsResult = true;
                                status.startResolutionForResult(LocationAwareFragmentActivity.this, REQUEST_CHECK_SETTINGS);
                            }
                        } catch (IntentSender.SendIntentException e)
                        {
                            // ignore
                        }
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        // The client is null when the preference was false; otherwise it is
                        // disconnected once the settings already satisfy the request, since
                        // nothing else here uses it.
                        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting()))
                        {
                            googleApiClient.disconnect();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        // no-op
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        //
        // remember that we are trying to resolve this error so that we don't spawn another activity that prompts the user to resolve the error if it happens again
        //
        if (!isResolvingGoogleApiConnectionError)
        {
            // Set before any resolution is attempted, and also when the result has no resolution,
            // so later failures in this instance take no action.
            isResolvingGoogleApiConnectionError = true;
            if (result.hasResolution())
            {
                try
                {
                    // Launches the Play services resolution UI; its result comes back to
                    // onActivityResult with REQUEST_RESOLVE_ERROR.
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e)
                {
                    //There was an error with the resolution intent. Try again.
                    googleApiClient.connect();
                }
            }
        }
    }
}
