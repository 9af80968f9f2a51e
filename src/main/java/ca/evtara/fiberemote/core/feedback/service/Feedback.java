/*
 * Contract for a feedback item that can render itself as a mutable JSON node.
 */
package ca.evtara.fiberemote.core.feedback.service;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public interface Feedback
{
    SCRATCHMutableJsonNode toJsonNode();
}
