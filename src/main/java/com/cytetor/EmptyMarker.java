/*
 * Declares an empty final class with no fields or methods.
 */
package com.cytetor;

public final class EmptyMarker
{

}
