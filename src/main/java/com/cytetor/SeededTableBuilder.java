/*
 * Builds a 9×5 table of "^@<code>" cells from a java.util.Random seeded with the constructor
 * value. Equal seeds always yield equal tables, in the cell format DrmMessenger's tableToString
 * decodes.
 */
package com.cytetor;

import java.lang.reflect.Array;
import java.util.Random;

public final class SeededTableBuilder
{
  private Random random;
  String[][] table;

  public SeededTableBuilder(long seedValue)
  {
    this.random = new Random(seedValue);
    int[] dimensions = { 9, 5 };
    this.table = ((String[][])Array.newInstance(String.class, dimensions));
    fillTable();
  }

  private void fillTable()
  {
    for (int i = 0; i < 9; i++)
    {
      for (int j = 0; j < 5; j++) {
        String cell = "^@" + (int)(randomPrintableByte());
        this.table[i][j] = cell;
      }
    }
  }

  // Printable character, never '|' or '-'
  private byte randomPrintableByte()
  {
    byte value;
    while (true) { value = (byte)(this.random.nextInt(95) + 32);
      if (value != 0 && value != 124 && value != 45)
        break;
    }
    return value;
  }
}
