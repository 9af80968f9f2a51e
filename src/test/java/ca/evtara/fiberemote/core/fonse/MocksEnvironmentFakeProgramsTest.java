package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.asd.programdetail.impl.FakeFetchProgramDetailOperation;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannel24;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MocksEnvironmentFakeProgramsTest
{
    private static ProgramDetail fetchFakeProgramDetail(String programId)
    {
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        SCRATCHOperation<ProgramDetail> operation = new FakeFetchProgramDetailOperation.Factory()
                .setSCRATCHOperationQueue(queue).setDispatchQueue(queue).createNew(programId, null);
        final ProgramDetail[] result = new ProgramDetail[1];
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<ProgramDetail>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<ProgramDetail> operationResult)
            {
                result[0] = operationResult.getSuccessValue();
            }
        });
        operation.start();
        return result[0];
    }

    @Test
    public void mocksGenerateTheFakeChannelEpisodesAndGenericPrograms()
    {
        // Setting up the mocks environment is what registers the fake program generator.
        assertNotNull(Environment.MOCKS.getKey());

        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        ProgramDetail episode = fetchFakeProgramDetail("1203");
        assertEquals(new FakeChannel24(queue, queue).generateProgramInfo(1203).title, episode.getTitle());
        assertEquals(2, episode.getSeasonNumber());

        ProgramDetail movie = fetchFakeProgramDetail("7");
        assertEquals(ShowType.MOVIE, movie.getShowType());
        assertEquals("EpgScheduleItem M7", movie.getTitle());
        assertEquals(movie.getTitle(), fetchFakeProgramDetail("7").getTitle());
    }
}
