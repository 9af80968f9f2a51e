/*
 * Serializable contract exposing only an item's provider id, sub-provider id and product type.
 */
package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

public interface BaseVodAssetExcerpt extends Serializable
{
    String getProviderId();

    String getSubProviderId();

    ProductType getProductType();
}
