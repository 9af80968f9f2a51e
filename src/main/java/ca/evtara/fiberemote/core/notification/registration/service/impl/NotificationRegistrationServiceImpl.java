/*
 * Registers and unregisters this device for notifications on a TV account by issuing HTTP requests
 * through the operation builder inherited from HttpOperationFactory. Both methods read the current
 * device id from the authentication service at call time, build an operation whose response is
 * mapped to no content, start it and return it. Registration sends a JSON body describing the
 * device and its token to a path keyed by account; unregistration sends DELETE to a path keyed by
 * account and device.
 */
package ca.evtara.fiberemote.core.notification.registration.service.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.scratch.SCRATCHJsonPostRequestParameter;
import ca.evtara.fiberemote.core.operation.scratch.SCRATCHNoContentMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class NotificationRegistrationServiceImpl extends HttpOperationFactory implements NotificationRegistrationService {
    /**
     * First path segment shared by both request paths.
     */
    private String COMPANION_EPG_2_0_NOTIFICATION_REGISTRATION = "registrations";
    /**
     * platform and deviceName are fixed per instance and copied into every registration body.
     */
    private final String platform;
    private final String deviceName;
    private final AuthenticationService authenticationService;

    public NotificationRegistrationServiceImpl(final String platform, final String deviceName,
                                               final AuthenticationService authenticationService) {
        this.platform = platform;
        this.deviceName = deviceName;
        this.authenticationService = authenticationService;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> register(final String notificationToken, final TvAccount tvAccount) {
        // The device id and account id are captured into final locals now, so the request built
        // later uses the values from the time of this call.
        final String deviceId = authenticationService.getCurrentDeviceUDID();
        final String tvAccountId = tvAccount.getTvAccountId();

        SCRATCHHttpOperation<SCRATCHNoContent> operation = this
                .<SCRATCHNoContent>newReadSingleObjectHttpOperation(SCRATCHNoContent.class)
                .httpRequestParameter(new SCRATCHJsonPostRequestParameter() {
                    @Override
                    public String getRequestPath() {
                        // Path segments in order: the registration segment, then the account id,
                        // e.g. registrations followed by account 123.
                        return new UriBuilder()
                                .addPathSegment(COMPANION_EPG_2_0_NOTIFICATION_REGISTRATION)
                                .addPathSegment(tvAccountId)
                                .toString();
                    }

                    @Override
                    public String getJsonBody() {
                        // Body holds four string fields: platform and deviceName from the
                        // constructor, deviceId from the authentication service, and the caller's
                        // token.
                        SCRATCHMutableJsonNode requestBody = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
                        requestBody.setString("platform", platform);
                        requestBody.setString("deviceId", deviceId);
                        requestBody.setString("deviceName", deviceName);
                        requestBody.setString("token", notificationToken);
                        return requestBody.toString();
                    }
                })
                .httpJsonResponseMapper(new SCRATCHNoContentMapper().asHttpRequestMapper())
                .build();
        // Started here, so callers get an operation that is already running and only need to
        // observe its result.
        operation.start();
        return operation;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> unregister(final TvAccount tvAccount) {
        // Only the device id is captured now; the account id is read from tvAccount when the path
        // is built.
        final String deviceId = authenticationService.getCurrentDeviceUDID();

        SCRATCHHttpOperation<SCRATCHNoContent> operation = this
                .<SCRATCHNoContent>newReadSingleObjectHttpOperation(SCRATCHNoContent.class)
                .httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
                    @Override
                    public SCRATCHHttpMethod getHttpMethod() {
                        return SCRATCHHttpMethod.DELETE;
                    }

                    @Override
                    public String getRequestPath() {
                        // Three segments: registration segment, account id, device id, so the path
                        // names both the account and this device.
                        return new UriBuilder()
                                .addPathSegment(COMPANION_EPG_2_0_NOTIFICATION_REGISTRATION)
                                .addPathSegment(tvAccount.getTvAccountId())
                                .addPathSegment(deviceId)
                                .toString();
                    }
                })
                .httpJsonResponseMapper(new SCRATCHNoContentMapper().asHttpRequestMapper())
                .build();
        operation.start();
        return operation;
    }
}
