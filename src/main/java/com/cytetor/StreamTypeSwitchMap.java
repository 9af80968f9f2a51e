package com.cytetor;

/**
 * Maps StreamType ordinals to switch cases 1 and 2. Other types stay 0.
 */
final class StreamTypeSwitchMap {
  static final int[] map = new int[StreamType.values().length];
  
  static {
    try
    {
      map[StreamType.ROLL_CALL.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    
    try
    {
      map[StreamType.ADS_VAST.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
  }
}
