/*
 * The ad built from an Ad's first InLine element, adding the AdTitle text to the base fields.
 */
package com.cytetor;

public final class InLineAd extends AdBase
{
    String adTitle;
}
