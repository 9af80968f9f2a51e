package ca.evtara.fiberemote.core;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamStore {

	/**
	 * Delete all streams matching the file extension, except the "maxCount" most recent streams
	 *
	 * @param fileExtension - should not include the dot, example: "ttml"
	 * @param maxCount - number of most recent streams to keep
	 */
	 void retainMostRecentStreamsForExtension(String fileExtension, int maxCount);

	 OutputStream createOutputStream(String streamID);

	 InputStream openInputStream(String streamPath);

	 /**
	  * Deletes the stream with the specified identifier.
	  *
	  * @param streamId The stream's identifier.
	  *
	  * @return TRUE if the file was either already deleted or now deleted after this
	  *         method call; FALSE if the file still exists on the storage after this
	  *         method call.
	  */
	 boolean deleteStream(String streamId);
}
