/*
 * One ClickTracking element's id attribute and trimmed text; a Linear keeps all of them in order.
 */
package com.cytetor;

final class ClickTracking
{
    String id;
    String url;
}
