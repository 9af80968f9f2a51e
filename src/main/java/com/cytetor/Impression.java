/*
 * One Impression element: its id attribute and its trimmed text, which is stored as url.
 */
package com.cytetor;

final class Impression
{
    String id;
    String url;
}
