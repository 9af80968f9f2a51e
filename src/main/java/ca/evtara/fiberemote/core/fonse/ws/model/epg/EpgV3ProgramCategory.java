/*
 * Read-only, Serializable pair of a program category name and its subcategory name.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import java.io.Serializable;

public interface EpgV3ProgramCategory extends Serializable
{
    String getName();
    
    String getSubcategoryName();
}
