/*
 * Plain holder of an index entry's id, title, description and target route, kept as public mutable
 * string fields.
 */
package ca.evtara.fiberemote.core.indexing;

public class IndexItemImpl implements IndexItem
{
    public String uniqueIdField;
    public String titleField;
    public String itemDescriptionField;
    public String targetRouteField;
}
