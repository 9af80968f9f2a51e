/*
 * Contract for a polygon that tests point membership and renders itself as text.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

public interface EASPolygon
{

    boolean doesContainPoint(EASPoint pointToTest);

    String getStringRepresentation();
}
