/*
 * Callback that receives a program detail once a fetch finishes.
 */
package ca.evtara.fiberemote.core.asd;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;

public interface ProgramDetailResultListener
{
    void onProgramDetailRetrieved(ProgramDetail programDetail);
}
