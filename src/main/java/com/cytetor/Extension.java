/*
 * Type and name attributes of one child of an Extensions element; its content is not kept.
 */
package com.cytetor;

final class Extension
{
    String type;
    String name;
}
