package ca.evtara.fiberemote.core.ui.dynamic.item;

import java.io.Serializable;

/**
 * Progress of content: a percentage and the milliseconds left until completion.
 */
public interface ProgressInfo extends Serializable
{
    /**
     * @return the current progress
     */
    double percentage();

    /**
     * @return the time left before progress completion in milliseconds
     */
    long timeUntilCompletionInMilliseconds();
}
