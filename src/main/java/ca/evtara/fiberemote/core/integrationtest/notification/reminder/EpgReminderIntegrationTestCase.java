/*
 * Integration test that forces a refresh of EPG reminders and completes once a reminder list is
 * delivered. Setup gets the reminder service, the authentication service and a session
 * configuration observable from the context's service factory. The test reads the session
 * configuration and the device UDID first, then subscribes once to the reminders. Only after that
 * does it trigger the refresh, passing both values.
 */
package ca.evtara.fiberemote.core.integrationtest.notification.reminder;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;
import ca.evtara.fiberemote.core.notification.reminder.epg.service.EpgReminderService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.List;

public class EpgReminderIntegrationTestCase extends BaseIntegrationTestCase {

    EpgReminderService epgReminderService;
    AuthenticationService authenticationService;
    private SCRATCHObservable<SessionConfiguration> sessionConfigurationSCRATCHObservable;

    public static IntegrationTestFactory getIntegrationTestFactory() {
        return new ReflectionIntegrationTestFactory<EpgReminderIntegrationTestCase>(EpgReminderIntegrationTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase() {
                return new EpgReminderIntegrationTestCase();
            }
        };
    }

    @Override
    protected void setup() {
        super.setup();
        this.epgReminderService = getCurrentIntegrationTestContext().getServiceFactory().provideEpgReminderService();
        this.authenticationService = getCurrentIntegrationTestContext().getServiceFactory().provideAuthenticationService();
        this.sessionConfigurationSCRATCHObservable = getCurrentIntegrationTestContext().getServiceFactory().provideSessionConfiguration();
    }

    public void integrationTestForceRefresh() {
        // The configuration is captured from the observable at this point and handed to
        // forceRefreshData below.
        SessionConfiguration sessionConfiguration = SCRATCHObservableUtil.capture(sessionConfigurationSCRATCHObservable).get();
        String deviceId = authenticationService.getCurrentDeviceUDID();
        // The subscription is set up before the refresh starts, so a list emitted by the refresh
        // is not missed. Only the first list delivered is handled.
        epgReminderService.epgReminders().subscribeOnce(new SCRATCHObservable.Callback<List<EpgReminder>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<EpgReminder> eventData) {
                // Only the count is logged. Any list, including an empty one, completes the test.
                LoggerFactory.UNNAMED_LOGGER.i("EpgReminderIntegrationTestCase, number of epg reminder: " + eventData.size());
                testCompleted();
            }
        });
        epgReminderService.forceRefreshData(sessionConfiguration, deviceId);
    }


}
