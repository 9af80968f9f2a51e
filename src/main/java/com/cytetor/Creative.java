/*
 * Common base of Linear and CompanionAds; the parser fills trackingEvents only for Linear
 * creatives.
 */
package com.cytetor;

import java.util.ArrayList;

public abstract class Creative
{
    ArrayList trackingEvents;
}
