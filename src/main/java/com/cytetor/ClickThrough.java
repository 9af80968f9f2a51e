/*
 * One ClickThrough element's id attribute and trimmed text; a Linear keeps only the last one.
 */
package com.cytetor;

final class ClickThrough
{
    String id;
    String url;
}
