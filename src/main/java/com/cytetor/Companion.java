/*
 * One companion: id, width and height attributes plus the text of its first HTMLResource child.
 */
package com.cytetor;

final class Companion
{
    String id;
    String htmlResource;
    int width;
    int height;
}
