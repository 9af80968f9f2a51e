/*
 * Parses a space-separated list of "lat,lon" pairs into a polygon, tests whether a point lies
 * inside with an even-odd ray-crossing rule, and writes the same text format back out.
 * fromStringRepresentation passes each token to mapAPoint and drops any token that does not yield
 * a point. It returns null when fewer than three points survive. getStringRepresentation emits the
 * points in list order, so parsing its output rebuilds the same vertex sequence.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.util.ArrayList;
import java.util.List;

public class EASPolygonImpl implements EASPolygon
{

    private List<EASPoint> easPoints;


    public void setPoints(List<EASPoint> points)
    {
        this.easPoints = points;
    }


    @Override
    public boolean doesContainPoint(EASPoint pointToTest)
    {
        boolean result = false;

        if (easPoints != null && !easPoints.isEmpty())
        {
            int i;
            // j starts at the last vertex, so the first edge tested closes the polygon from the
            // last point back to the first; the j = i++ step then keeps j one vertex behind i.
            int j = easPoints.size() - 1;
            for (i = 0; i < easPoints.size(); j = i++)
            {
                // An edge counts when its two ends lie on opposite sides of the test latitude and
                // the edge crosses that latitude at a longitude greater than the test point's. The
                // straddle check guarantees the two latitudes differ, so the division never has a
                // zero divisor.
                if (easPoints.get(i).getLatitude() > pointToTest.getLatitude() != (easPoints.get(j).getLatitude() > pointToTest.getLatitude()) &&
                        (pointToTest.getLongitude() < (easPoints.get(j).getLongitude() - easPoints.get(i).getLongitude()) * (pointToTest.getLatitude() - easPoints.get(i).getLatitude()) / (easPoints.get(j).getLatitude() - easPoints.get(i).getLatitude()) + easPoints.get(i).getLongitude()))
                {
                    // Each crossing flips the result, so an odd count means inside; for the square
                    // (0,0),(0,1),(1,1),(1,0) and the point (0.5,0.5), only the edge from (1,1) to
                    // (1,0) is crossed, giving true.
                    if (!result)
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }
                }
            }
        }

        return result;
    }


    @Override
    public String getStringRepresentation()
    {
        StringBuilder stringRepresentation = new StringBuilder();
        for (EASPoint easPoint : easPoints)
        {
            stringRepresentation.append(easPoint.getLatitude());
            stringRepresentation.append(',');
            stringRepresentation.append(easPoint.getLongitude());
            stringRepresentation.append(" ");
        }

        // trim drops the space left after the last pair, so the output has single spaces only
        // between pairs.
        return stringRepresentation.toString().trim();
    }


    public static EASPolygonImpl fromStringRepresentation(String polygonPoints)
    {
        EASPolygonImpl easPolygon = new EASPolygonImpl();
        // Consecutive spaces produce empty tokens; splitting an empty token on commas gives one
        // part, so mapAPoint returns null and the token is skipped.
        String[] coordinates = polygonPoints.split(" ");
        ArrayList<EASPoint> points = new ArrayList<EASPoint>();
        for (String coord : coordinates)
        {
            EASPoint point = mapAPoint(coord);
            if (point != null)
            {
                points.add(point);
            }
        }
        // Fewer than three valid points cannot enclose an area, so null is returned instead of a
        // degenerate polygon.
        if (points.size() < 3)
        {
            easPolygon = null;
        }
        else
        {
            easPolygon.setPoints(points);
        }
        return easPolygon;
    }


    private static EASPointImpl mapAPoint(String coordinates)
    {
        String[] split = coordinates.split(",");
        EASPointImpl point = null;
        // Only tokens with exactly two comma-separated parts become points; a non-numeric part
        // makes Double.valueOf throw NumberFormatException, which propagates out of
        // fromStringRepresentation.
        if (split.length == 2)
        {
            EASPointImpl.Builder pointBuilder = new EASPointImpl.Builder();
            pointBuilder.latitude(Double.valueOf(split[0]));
            pointBuilder.longitude(Double.valueOf(split[1]));
            point = pointBuilder.build();
        }
        return point;
    }
}
