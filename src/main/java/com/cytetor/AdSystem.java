/*
 * Short-lived holder for an AdSystem element's text and version, copied into the ad.
 */
package com.cytetor;

final class AdSystem
{
    String value;
    String version;
}
