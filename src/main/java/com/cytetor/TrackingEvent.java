/*
 * One Tracking element's event attribute and trimmed text; events outside the parser's supported
 * list are dropped first.
 */
package com.cytetor;

final class TrackingEvent
{
    String event;
    String url;
}
