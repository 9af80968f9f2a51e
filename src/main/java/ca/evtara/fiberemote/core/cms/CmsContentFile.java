/*
 * Read-only view of one CMS index entry: content type, title, path and sub-items base path, plus
 * its qualified-node data.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.QualifiedNode;

import java.io.Serializable;

public interface CmsContentFile extends QualifiedNode, Serializable
{
    CmsContentType getContentType();
    String getTitle();
    String getPath();
    String getSubItemsBasePath();
}
