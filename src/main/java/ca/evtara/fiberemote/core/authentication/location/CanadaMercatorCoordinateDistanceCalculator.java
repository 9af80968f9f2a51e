/*
 * Estimates the straight-line distance in whole meters between two latitude/longitude points by
 * treating the ground between them as flat. Each coordinate difference in degrees is scaled to
 * meters by a fixed length per degree, and the two legs are combined with Pythagoras.
 */
package ca.evtara.fiberemote.core.authentication.location;

public class CanadaMercatorCoordinateDistanceCalculator implements CoordinateDistanceCalculator
{
    static int LENGTH_ONE_DEGREE_OF_LATTITUDE_IN_METER                   = 110574;
    static int LENGTH_ONE_DEGREE_OF_LONGITUDE_AT_LATTITUDE_41_41_IN_METER = 83611;
    static double OPTIMIZATION_MINIMUM_LATITUDE = 41.41;
    
    @Override
    public int distanceInMetersBetweenPoints(double point1X, double point1Y, double point2X, double point2Y)
    {
        // X arguments are latitudes and Y arguments are longitudes. Longitude always uses the
        // length of a degree at latitude 41.41, whatever the points' real latitude. Example: 0.01
        // degree in each gives legs of 1105.74 m and 836.11 m, and sqrt(1105.74² + 836.11²) ≈
        // 1386.27 is returned as 1386.
        double lattitudeDifference = calculateDistanceInDegrees(point1X, point2X);
        double longitudeDifference = calculateDistanceInDegrees(point1Y, point2Y);

        // cast to int to forget the decimal part. We are only interested in the meters - not little centimeters parts
        int offsetInMeters = (int) calculateHypothenuse(LENGTH_ONE_DEGREE_OF_LONGITUDE_AT_LATTITUDE_41_41_IN_METER * longitudeDifference,
                                                        LENGTH_ONE_DEGREE_OF_LATTITUDE_IN_METER * lattitudeDifference);
        return offsetInMeters;
    }

    private double calculateDistanceInDegrees(double point1, double point2)
    {
        double minValue = Math.min(point1, point2);
        double maxValue = Math.max(point1, point2);
        return Math.abs(maxValue - minValue);
    }

    private double calculateHypothenuse(double height, double base)
    {
        return Math.sqrt(Math.pow(height, 2) + Math.pow(base, 2));
    }
}
