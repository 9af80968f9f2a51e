/*
 * Operation result carrying one EpgChannel, built only through two static factories. One factory
 * gives a success holding the channel; the other gives a failure holding an error list, with no
 * channel.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class FetchEpgChannelOperationResult extends AbstractOperationResult implements OperationResult {

    private final EpgChannel channel;

    private FetchEpgChannelOperationResult(EpgChannel channel) {
        this.channel = channel;
        // Marking the result executed is what makes it read as a success rather than an error.
        setExecuted(true);
    }

    private FetchEpgChannelOperationResult(List<SCRATCHOperationError> errors) {
        this.channel = null;
        // The raw List cast lets the SCRATCHOperationError list be passed to the inherited
        // initializer unchanged.
        initializeWithErrors((List) errors);
    }

    public static FetchEpgChannelOperationResult createWithChannel(EpgChannel channel) {
        return new FetchEpgChannelOperationResult(channel);
    }

    public static FetchEpgChannelOperationResult createWithErrors(List<SCRATCHOperationError> errors) {
        return new FetchEpgChannelOperationResult(errors);
    }
}
