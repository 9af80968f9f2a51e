/*
 * First and last timestamps plus a count for one StreamSession, all starting at zero.
 */
package com.cytetor;

final class TimeStats
{
  public long firstTs = 0L;
  public long lastTs = 0L;
  public long count = 0L;

  private StreamSession stream;

  public TimeStats(StreamSession owner) { this.stream = owner; }

}
