package com.cytetor;

/**
 * One header line built from a fixed name table.
 */
public final class HttpHeader
{
  private String name;
  private static String[] HEADER_NAMES = { "Content-Type", "Content-Length", "Content-Range", "Connection", "Accept-Ranges", "Location", "Cache-Control", "Pragma" };
  private String value;
  
  public HttpHeader(int pType, String pValue)
  {
    this.name = HEADER_NAMES[pType];
    this.value = pValue;
  }
  
  @Override
  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(this.name).append(": ");
    sb.append(this.value).append("\r\n");
    return sb.toString();
  }
}
