/*
 * Serializable holder of a single integer score, read through getScoreOfOneToTen.
 */
package ca.evtara.fiberemote.vod;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface CinocheScore extends Serializable
{
    @ObjectiveCName("scoreOnTen")
    int getScoreOfOneToTen();
}
