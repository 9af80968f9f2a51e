package ca.evtara.fiberemote.core.pvr.storage.impl.fake;

import static org.junit.Assert.assertNotNull;

import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The MOCKS recorder storage, refreshed by a task that each change of session restarts.
 */
public class FakePvrStorageServiceImplTest
{
    private final List<SCRATCHQueueTask> queuedOperations = new ArrayList<>();
    private final List<SCRATCHTimerCallback> pendingDelays = new ArrayList<>();

    @Test
    public void aRefreshRestartedBeforeItsFetchRanStillBringsTheFigures()
    {
        FakePvrStorageServiceImpl service = new FakePvrStorageServiceImpl(queuedOperations::add, SCRATCHSynchronousQueue.getInstance(), new SCRATCHTimer()
        {
            @Override
            public void schedule(SCRATCHTimerCallback callback, long delayMilli)
            {
                pendingDelays.add(callback);
            }

            @Override
            public void cancel()
            {
                pendingDelays.clear();
            }
        });
        ScheduledTask refresh = service.getRefreshPvrStorageInfoTask();
        refresh.execute();
        refresh.cancel();
        refresh.execute();

        while (!queuedOperations.isEmpty())
        {
            queuedOperations.remove(0).run();
        }
        for (SCRATCHTimerCallback delay : new ArrayList<>(pendingDelays))
        {
            delay.onTimeCompletion();
        }

        assertNotNull("the cancelled fetch ended the refresh that followed it", service.getPvrStorageInfo());
    }
}
