/*
 * Contract for turning two coordinate pairs into a whole-meter distance.
 */
package ca.evtara.fiberemote.core.authentication.location;

public interface CoordinateDistanceCalculator
{
    int distanceInMetersBetweenPoints(double point1X, double point1Y, double point2X, double point2Y);
}
