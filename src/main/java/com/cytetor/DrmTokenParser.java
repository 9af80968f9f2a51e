/*
 * Splits a token at Constants.TOKEN_SEPARATOR, keeping part 0 as token and parsing part 1 as a
 * long timestamp. Fewer than two parts, or a non-numeric timestamp, throws
 * DRMInvalidMessageException.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMessageException;

public final class DrmTokenParser
{
  public String token = null;
  public long timestamp = -1L;

  public DrmTokenParser(String token)
    throws DRMInvalidMessageException
  {
    String[] str = AnalyticsRecorder.split(token, Constants.TOKEN_SEPARATOR);
    if (str.length < 2) {
      throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
    }
    try {
      this.timestamp = Long.parseLong(str[1]);
    } catch (NumberFormatException e) {
      throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
    }
    this.token = str[0];
  }
}
