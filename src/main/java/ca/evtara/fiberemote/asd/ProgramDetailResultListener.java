/*
 * Callback interface that receives the program detail once a fetch finishes.
 */
package ca.evtara.fiberemote.asd;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;

public interface ProgramDetailResultListener
{
    void onProgramDetailRetrieved(ProgramDetail programDetail);
}
