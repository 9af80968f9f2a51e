package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItemImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadType;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadUpdateActionType;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadsForTvAccount;
import ca.evtara.fiberemote.core.playback.operation.DownloadAndGoOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHCancelledError;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.List;

public class FakeDownloadAndGoOperationFactory extends HttpOperationFactory implements DownloadAndGoOperationFactory {
    @Override
    public SCRATCHOperation<List<PlaybackDownloadsForTvAccount>> newFetchDeviceDownloadsOperation(final String deviceUuid) {
        // deviceUuid is ignored, and the operation returned reports a cancelled error rather than
        // a list of downloads.
        return new FakeDeviceDownloadsOperation();
    }

    @Override
    public SCRATCHOperation<PlaybackDownloadItem> newCreateDownloadOperation(final String tvAccount, final String assetId, final PlaybackDownloadType type) {
        // Create and update return the same fake operation type, so the asset id, download id,
        // type and action make no difference to the item reported.
        return new FakePlaybackDownloadOperation();
    }

    @Override
    public SCRATCHOperation<PlaybackDownloadItem> newUpdateDownloadOperation(final String tvAccount, final String downloadId, final PlaybackDownloadUpdateActionType action) {
        return new FakePlaybackDownloadOperation();
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> newDeleteDownloadOperation(final String tvAccount, final String downloadId) {
        return new FakeDeleteDownloadOperation();
    }

    public static class FakeDeleteDownloadOperation implements SCRATCHOperation<SCRATCHNoContent> {
        /**
         * Each operation instance has its own observable, and didFinishEvent returns that same
         * object.
         */
        SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>> observable = new SCRATCHObservableImpl<>(true);

        @Override
        public void start() {
            // Each call to start reports success with no content, and nothing is deleted.
            observable.notifyEvent(SCRATCHOperationResultNoContent.success());
        }

        /**
         * Empty because start finishes its work at once, so there is nothing pending to stop.
         */
        @Override
        public void cancel() {
        }

        @Override
        public void cleanupEventsAndCancel() {
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> didFinishEvent() {
            return observable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        }
    }

    public static class FakePlaybackDownloadOperation implements SCRATCHOperation<PlaybackDownloadItem> {
        SCRATCHObservableImpl<SCRATCHOperationResult<PlaybackDownloadItem>> observable = new SCRATCHObservableImpl<>(true);

        @Override
        public void start() {

            // A new item is built on each start with the same fixed media id, play token and
            // download id. Other fields are left as PlaybackDownloadItemImpl sets them.
            PlaybackDownloadItemImpl playbackDownloadItem = new PlaybackDownloadItemImpl();
            playbackDownloadItem.setCytetorMediaId("8EQAV01");
            playbackDownloadItem.setPlayToken("H4sIAAAAAAAAAAEQAe/+uq8+DDVVzbOOLQqFAdhwl00HnZc6XIUJe+fSjz+xzI93YCG5lIO84SuvNn+cFy5VxipSFEIv6WwVKHzMaLUUwLo4tNi/w9N4307U4onTs/a1gORi25E0w08SL6uSz1echm3yhNtzC9fPU7BqGCoetZ+A5DEAjDmrq/akwfiGkOkY8tz+9MwzNO4Xuseb1rK+qVT+edgpzwXXPgQjw+/HelssXsj/XhjF+gSmK0wJIuO6hKb+i9k51ddb+n3yNx9tRbV3TKl/zlf4UGSMNcvchapQUqn8mQxwmv5l/sznkZKJYEPYcrMs4Hb2jx/3bcGe3Bet/04G/AfqKR1V8ExCfayGzAZ0uuAKHZOe590N11EIj64tEAEAAA==");
            playbackDownloadItem.setDownloadId("ced48f0b-1915-40c8-a19b-12aeefde5945");

            // The item is wrapped as a successful response and sent to whoever observes
            // didFinishEvent.
            observable.notifyEvent(new SCRATCHOperationResultResponse<>(playbackDownloadItem));
        }

        @Override
        public void cancel() {
        }

        @Override
        public void cleanupEventsAndCancel() {

        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<PlaybackDownloadItem>> didFinishEvent() {
            return observable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {

        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {

        }
    }

    public static class FakeDeviceDownloadsOperation implements SCRATCHOperation<List<PlaybackDownloadsForTvAccount>> {
        SCRATCHObservableImpl<SCRATCHOperationResult<List<PlaybackDownloadsForTvAccount>>> observable = new SCRATCHObservableImpl<>(true);

        @Override
        public void start() {
            // The cancelled error is wrapped as the response, so subscribers receive an error
            // result and never a list of downloads.
            observable.notifyEvent(new SCRATCHOperationResultResponse<>(new SCRATCHCancelledError()));
        }

        @Override
        public void cancel() {
        }

        @Override
        public void cleanupEventsAndCancel() {
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<List<PlaybackDownloadsForTvAccount>>> didFinishEvent() {
            // Returns the instance's own observable, the same one that start notifies.
            return observable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        }
    }
}
