/*
 * Registers this device with a DRM registration server on a background thread and reports the
 * outcome to the player. run either registers straight away when registerOnly is set, or first
 * tries to load stored keys and the stored registration, registering only when the agent signals
 * that the device is not registered. registerDevice builds the DRM header, calls the registration
 * endpoint and, on a clean reply, parses it into a RegistrationRecord that it stores on the agent.
 * registrationError is shared by both methods: run seeds it with a success text and registerDevice
 * overwrites it on any failure, so the notification carries the last message set.
 */
package com.cytetor;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;
import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMBlockedDeviceException;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMDeviceNotRegisteredException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public final class DeviceRegistration extends AMP {
    /**
     * Text sent to the player with the result code; run resets it before each attempt.
     */
    private String registrationError;
    /**
     * When true, run skips the stored-registration check and always contacts the server.
     */
    private boolean registerOnly;

    public DeviceRegistration(IMCConf conf, DrmAgent ag, int drmSchemeVersion, boolean registerOnly) {
        super(conf, ag, 0);
        this.registerOnly = registerOnly;
    }

    /**
     * Returns 0 on success, otherwise a nonzero status from the transport, the server reply or the
     * DRM exceptions below; it sets registrationError on every failure path.
     */
    private int registerDevice() {
        Logger2.debug(logTag, "perform device registration...");

        DrmAgent agent = deviceInfo;

        // Without a usable keystore and device keys, or in test or offline mode, no half key can
        // be derived, so the header carries only its name.
        boolean onDemandRegistration = PlatformLoader.isTestMode() || PlatformLoader.isOfflineMode()
                                       || !(PlatformLoader.isKeyStoreAvailable() && agent.hasDeviceKeys());

        String httpDrmHeader;
        if (onDemandRegistration) {
            httpDrmHeader = Constants.HTTP_DRM_HEADER + ": ";
        } else {
            // new device model and client id from the current timestamp
            agent.deviceModel = PlatformLoader.getTimestamp() + "";
            agent.clientId = PlatformLoader.getTimestamp() + "";
            // The seed joins device key, model, user token and label with the field separator; a
            // null label contributes an empty segment, so the separator count stays fixed.
            String seed = agent.deviceKey + Constants.FIELD_SEPARATOR
                          + agent.deviceModel + Constants.FIELD_SEPARATOR
                          + agent.config.userToken + Constants.FIELD_SEPARATOR
                          + (agent.config.userLabel == null ? "" : agent.config.userLabel);
            // The final argument is 0 when playback is on and 1 for any other flag value.
            String sk1 = agent.hashCalculator.deriveHalfKey(seed, "", "", "", "", agent.clientId,
                    agent.config.playbackFlag == PlaybackFlag.on ? 0 : 1);
            httpDrmHeader = Constants.HTTP_DRM_HEADER + ": " + sk1;
        }

        // Called before the request is built, because HttpRequest is given httpHeaders.
        generateHttpHeaders(httpDrmHeader);

        // The owner id and user token are URL-encoded into the query; primary is appended only
        // when it is non-null and non-empty.
        String url = config.getRegUrl() + "/client/register?owner_uid="
                     + Utils.urlEncode(config.getOwnerId()) + "&user_token="
                     + Utils.urlEncode(config.getUserToken());

        String primaryCredits = config.getPrimary();
        if (primaryCredits != null && primaryCredits.length() != 0) {
            url = url + "&primary=" + Utils.urlEncode(primaryCredits);
        }

        // the query carries the user token, so only the endpoint is logged
        Logger2.debug(logTag, "devReg url " + config.getRegUrl() + "/client/register");
        // Stays 0 unless a step fails, and that 0 is what run checks for success.
        int errorStatus = 0;

        String response = null;

        try {
            connection = new HttpRequest(deviceInfo, url, httpHeaders);
            response = EntityUtils.toString(connection.execute().getEntity());
        } catch (ClientProtocolException cpe) {
            // ClientProtocolException extends IOException, so its catch must precede the
            // IOException catch or it would be unreachable.
            errorStatus = 104;
            registrationError = "device registration failed. ClientProtocolException: " + cpe.getMessage();
        } catch (IOException ioe) {
            errorStatus = 100;
            registrationError = "device registration failed. IOException: " + ioe.getMessage();
        } catch (ManifestException ie) {
            // A ManifestException supplies its own status code and message instead of a fixed
            // value.
            errorStatus = ie.code;
            registrationError = "device registration failed. ImcException: " + ie.message;
        }

        if (errorStatus != 0) {
            Logger2.error(logTag, "deviceRegistration failed: " + registrationError);
        } else {
            // A successful HTTP exchange can still carry a server rejection, signalled by a
            // non-empty errorMessage; its errorCode then becomes the returned status.
            ServerResponse subRes = new ServerResponse(response);
            if (subRes.errorMessage != null && subRes.errorMessage.length() != 0) {
                Logger2.error(logTag, "deviceRegistration failed. response:\n" + response);
                registrationError = "device registration failed: " + subRes.errorMessage;
                errorStatus = Integer.valueOf(subRes.errorCode); // server error code
            } else {
                try {
                    DrmAgent registeredAgent = deviceInfo;
                    // A blocked agent fails with status 100 before the reply is parsed.
                    if (registeredAgent.isBlocked()) {
                        throw new DRMBlockedDeviceException(Constants.BLOCKED_DEVICE_MESSAGE);
                    }
                    // The reply is parsed against the same device key, model and client id that
                    // were used to derive the header.
                    RegistrationResponse regResponse = RegistrationResponse.parse(registeredAgent.hashCalculator,
                            response, registeredAgent.deviceKey, registeredAgent.deviceModel,
                            registeredAgent.clientId);
                    // The same current time fills two record fields, while the registration stamp
                    // comes from the platform timestamp.
                    String currentTime = "" + PlatformLoader.currentTimeMillis();
                    String registrationStamp = "" + PlatformLoader.getTimestamp();
                    RegistrationRecord record = null;
                    try {
                        record = new RegistrationRecord(registeredAgent.deviceKey, regResponse.subscriberId,
                                registeredAgent.deviceModel, registrationStamp, currentTime,
                                regResponse.subscription, currentTime, "0");
                    } catch (DRMInvalidMediaRightsException imrex) {
                        // the record stays null
                    }
                    // The record is persisted first and then set on the agent, so a later
                    // loadRegistration in run reads what was stored here.
                    registeredAgent.storeRegistration(record);
                    registeredAgent.registration = record;
                } catch (DRMBlockedDeviceException bdex) {
                    errorStatus = 100;
                    registrationError = "device is blocked: " + bdex.getMessage();
                } catch (DRMBlockedUserException buex) {
                    errorStatus = 100;
                    registrationError = "user is blocked: " + buex.getMessage();
                } catch (DRMInvalidUserException iuex) {
                    // Only an invalid user maps to 212 and only a config file error to 203; the
                    // other DRM failures share 100.
                    errorStatus = 212;
                    registrationError = "user is invalid: " + iuex.getMessage();
                } catch (DRMInvalidMessageException imex) {
                    errorStatus = 100;
                    registrationError = "DRM message is invalid: " + imex.getMessage();
                } catch (DRMConfigFileException cfex) {
                    errorStatus = 203;
                    registrationError = "drm config file error: " + cfex.getMessage();
                }
                if (errorStatus == 0) {
                    Logger2.debug(logTag, "Device registration is successful!");
                } else {
                    Logger2.error(logTag, "Device registration failed:" + registrationError);
                }
            }
        }
        return errorStatus;
    }

   @Override
   public final void run() {
       // timestamp holds the current thread id and also tags this thread's log lines.
       timestamp = Thread.currentThread().getId();
       logTag = "DeviceRegistration-Thread:" + timestamp;
       registrationError = "Device was registered";
       int ret;
       if(registerOnly) {
           ret = registerDevice();
           // Success maps to 120 and any failure to 121, so the server status is not passed on in
           // this mode.
           if(ret == 0) ret = 120; else ret = 121; // map to the result code
           player.onAmpTransactionNotification(RequestType.DEVICE_REGISTRATION, ret, registrationError, null, null);
       }
       else {
           // Starts as failure; it becomes 0 when the stored registration checks out, or 120 when
           // a fresh registration succeeds.
           ret = 121;
           try {
               DrmAgent agent = deviceInfo;
               // A blocked agent skips the key and registration checks below and reaches ret = 0.
               if (!agent.isBlocked()) {
                   if (!agent.keysLoaded) {
                       try {
                           // Concatenates device key, user token, owner id and device id with no
                           // separator to locate the stored key file.
                           String seed = agent.deviceKey + agent.config.userToken + agent.config.ownerId
                                         + agent.config.deviceId;
                           byte[] seedHash = PlatformLoader.readBytes(seed.getBytes(), 0, seed.length());
                           // stored keys live in a file named after the hash of the seed
                           String storedKeys = PlatformLoader.readFileText(
                                   PlatformLoader.getStorageDir() + AnalyticsRecorder.bytesToHex(seedHash) + "b");
                           if (storedKeys != null && storedKeys.trim().length() != 0) {
                               byte[] bytes = storedKeys.getBytes();
                               String ownerId = agent.config.ownerId;
                               String userToken = agent.config.userToken;
                               String deviceKey = agent.deviceKey;
                               HashCalculator calculator = agent.hashCalculator;
                               PaddingCodec validator = calculator.validator;
                               boolean keysValid = true;
                               // A null or empty byte array, or a decodeToken result of 0, marks
                               // the keys invalid; only otherwise are they loaded into the
                               // calculator.
                               if ((bytes != null && bytes.length != 0
                                       ? validator.decodeToken(new String(bytes), ownerId, userToken, deviceKey) : 0L)
                                       == 0L) {
                                   keysValid = false;
                               } else {
                                   calculator.load(bytes, ownerId, userToken, deviceKey);
                               }
                               // keysLoaded is set only after a successful load, so a failed
                               // attempt is retried on the next run.
                               if (keysValid) {
                                   agent.keysLoaded = true;
                               }
                           }
                       } catch (IOException | DRMConfigFileException ex) {
                           // missing or unreadable stored keys: go on with the stored registration
                       }
                   }
                   // Reloads the registration before the clock check and before the time
                   // comparison below.
                   agent.registration = agent.loadRegistration();
                   agent.checkClock();
                   RegistrationRecord record = agent.registration;
                   long registrationTime = PlatformLoader.parseTime(agent.getRegistrationTime());
                   // A negative parsed time, or one that differs from the record's
                   // registrationTime, is treated as unregistered and triggers registration.
                   if (registrationTime < 0L || registrationTime != record.registrationTime) {
                       throw new DRMDeviceNotRegisteredException(Constants.DEVICE_NOT_REGISTERED_MESSAGE);
                   }
               }
               // Reached only when no exception was thrown, so the stored registration is accepted
               // without contacting the server.
               ret = 0;
           } catch (DRMDeviceNotRegisteredException ndrex) {
               //
               // device is not registered, register it now
               //
              if (registerDevice() == 0) ret = 120;
           } catch (DRMClockMovedBackException mbex) {
              // ret stays 121 here, and no registration is attempted when the clock has moved
              // back.
              registrationError = "device registration failed - clock moved back";
           }
            // Sends 0, 120 or 121 together with registrationError, which is still the initial
            // success text when nothing overwrote it.
            player.onAmpTransactionNotification(RequestType.DEVICE_REGISTRATION, ret, registrationError, null, null);
        }
    }

}
