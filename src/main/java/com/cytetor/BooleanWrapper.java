/*
 * Mutable holder for one Boolean; the value field can be null and reassigned.
 */
package com.cytetor;

public final class BooleanWrapper
{
  Boolean value;

  public BooleanWrapper(Boolean bool)
  {
    this.value = bool;
  }
}
