/*
 * A creative holding one Companion per child node of a CompanionAds element, in document order.
 */
package com.cytetor;

import java.util.ArrayList;

public final class CompanionAds extends Creative
{
    ArrayList companions;
}
