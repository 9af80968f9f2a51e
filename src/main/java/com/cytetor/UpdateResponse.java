package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMessageException;

public final class UpdateResponse
{
	public UpdateResponse(VersionNumber version, String responseMessage) throws DRMInvalidMessageException
	{
		// These cases return with valid false, leaving affirmative and answer null.
		if (!version.isAtLeast("4.2.0.1") || responseMessage.equals("NoUpdate") || responseMessage.equals("Beacon Response")) {
			return;
		}
		String[] fields = AnalyticsRecorder.split(responseMessage, Constants.FIELD_SEPARATOR);
		// Exactly two fields are required.
		if (expectedFieldCount.intValue() != fields.length) {
			throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
		}
		// A non-numeric first field throws NumberFormatException rather than
		// DRMInvalidMessageException.
		Integer logging = Integer.parseInt(fields[0]);
		if (1 != logging.intValue() && logging.intValue() != 0) {
			throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
		}
		affirmative = 1 == logging.intValue();
		answer = fields[1];
		if (!answer.equals("Yes") && !answer.equals("No") && !answer.equals("DoNotKnow")) {
			throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
		}
		// Set last, so valid is true only after every check has passed.
		valid = true;
	}

	public Boolean valid = false;
	/** if response message is affirmative. obtained from first field of response message */
	private Boolean affirmative;
	/** response answer obtained from 2nd field */
	public String answer;
	private static final Integer expectedFieldCount = 2;
}
