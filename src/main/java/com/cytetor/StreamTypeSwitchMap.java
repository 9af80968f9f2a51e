package com.cytetor;

/**
 * Maps RequestType ordinals to switch cases 1 and 2. Other types stay 0.
 */
final class StreamTypeSwitchMap {
  static final int[] map = new int[RequestType.values().length];
  
  static {
    try
    {
      map[RequestType.ROLL_CALL.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    
    try
    {
      map[RequestType.ADS_VAST.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
  }
}
