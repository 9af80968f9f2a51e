package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.vod.ProductType;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

/**
 * Serializable, so implementations need serializable fields to be written out.
 */
public interface BaseVodAssetExcerpt extends Serializable {

    /**
     * The product type.
     */
    @ObjectiveCName("productType")
    public ProductType getProductType();

    /**
     * The provider id of the asset.
     */
    @ObjectiveCName("providerId")
    public String getProviderId();

    /**
     * The sub-provider id of the asset.
     */
    @ObjectiveCName("subProviderId")
    public String getSubProviderId();
    
}
