/*
 * Connects the PVR service to a show card. While the controller is attached, it listens for
 * recording-state changes, and it deletes cached recorded recordings on request. doAttach
 * subscribes to the service's recording-state observable and keeps the token that doDetach uses to
 * unsubscribe, so attach must come before detach. Delete results go through wrapListener, which
 * drops them once the controller is detached and otherwise passes them on on the UI thread. After
 * a successful delete it also posts a ShowCardRecordingStateChangedEvent on the bus.
 */
package ca.evtara.fiberemote.card.show;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.squareup.otto.Bus;

import java.util.Date;

public class ShowCardRecordingController extends BaseControllerImpl
{
    private final PvrService pvrService;
    /**
     * Notified on the UI thread for each service state change while the controller is attached;
     * while this is null, those changes are skipped.
     */
    private RecordingStateChangedListener recordingStateChangedListener;
    /**
     * Set in doAttach and cleared in doDetach, so it is only valid between the two.
     */
    private SCRATCHObservable.Token subscribeToken;
    private final Bus bus;
    
    public ShowCardRecordingController(PvrService pvrService, Bus bus)
    {
        this.pvrService = pvrService;
        this.bus = bus;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        
        subscribeToken = pvrService.onRecordingStateChanged().subscribe(new SCRATCHObservable.Callback<PvrService.RecordingLists>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final PvrService.RecordingLists eventData)
            {
                // This check runs on the thread that delivers the service event, and the listener
                // is then called on the UI thread.
                if (isAttached() && recordingStateChangedListener != null)
                {
                    ThreadUtil.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recordingStateChangedListener.onRecordingStateChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void doDetach()
    {
        // Requires a prior doAttach, because the token is only set there.
        subscribeToken.unsubscribe();
        subscribeToken = null;
        
        super.doDetach();
    }
    
    public boolean deleteRecording(String channelId, String programId, Date startDate, boolean isSeries, final ScheduleRecordingListener scheduleRecordingListener)
    {
        // Only a recording in the service's cache is removed. When none matches, nothing is
        // removed, the listener is not called and false is returned.
        PvrRecordedRecording recordedRecording = pvrService.getCachedRecordedRecording(channelId, programId, startDate);

        if (recordedRecording != null)
        {
            // The service receives the wrapped listener, so the caller hears back only on the UI
            // thread and only while the controller is attached.
            pvrService.removeRecordedRecording(recordedRecording.getRecordingId(), isSeries, wrapListener(scheduleRecordingListener));
        }
        return recordedRecording != null;
    }
    
    public ScheduleRecordingListener wrapListener(final ScheduleRecordingListener scheduleRecordingListener)
    {
        return new ScheduleRecordingListener()
        {
            @Override
            public void onRecordingScheduleSuccess()
            {
                // A result that arrives after detach is dropped, so a closed card gets no callback
                // and no bus event.
                if (isAttached())
                {
                    ThreadUtil.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (scheduleRecordingListener != null)
                            {
                                scheduleRecordingListener.onRecordingScheduleSuccess();
                            }
                            // The bus event is posted on success even when the caller passed no
                            // listener, so subscribers such as the show card fragment refresh
                            // either way.
                            bus.post(new ShowCardRecordingStateChangedEvent());
                        }
                    });
                }
            }

            @Override
            public void onRecordingConflict(final BasePvrItem pvrItem)
            {
                if (isAttached())
                {
                    ThreadUtil.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (scheduleRecordingListener != null)
                            {
                                // The conflict and error paths only forward to the caller and post
                                // no bus event.
                                scheduleRecordingListener.onRecordingConflict(pvrItem);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRecordingScheduleError(final RecordingError failureReason)
            {
                if (isAttached())
                {
                    ThreadUtil.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (scheduleRecordingListener != null)
                            {
                                scheduleRecordingListener.onRecordingScheduleError(failureReason);
                            }
                        }
                    });
                }
            }
        };
    }
    
    /**
     * The callback type held in recordingStateChangedListener, with one method that is called for
     * each recording-state change.
     */
    public interface RecordingStateChangedListener
    {
        void onRecordingStateChanged();
    }
}
