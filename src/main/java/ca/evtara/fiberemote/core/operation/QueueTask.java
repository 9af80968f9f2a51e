/*
 * Declares QueueTask as a subtype of SCRATCHQueueTask that adds no members.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

public interface QueueTask extends SCRATCHQueueTask
{
}
