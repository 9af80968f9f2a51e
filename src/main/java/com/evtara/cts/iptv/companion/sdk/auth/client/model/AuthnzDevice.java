/*
 * Describes the client device by platform, version, model and name, all fixed at construction,
 * plus a list of extra information strings that can only grow.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the device details.
 * There are no setters; the values are set at initialization.
 */
public class AuthnzDevice {
    public AuthnzDevice(String platform, String version, String model,String name) {
        this.platform = platform;
        this.version = version;
        this.model = model;
        this.name = name;
    }
    private String platform;
    private String version;
    private String model;
    private String name;
    /**
     * Starts empty with room for one entry; the add method appends without checking, so duplicates
     * and nulls are kept.
     */
    private List<String> additionalInformations = new ArrayList<String>(1);

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public void addAdditionalInformations(String additionalInfo){
        additionalInformations.add(additionalInfo);
    }
}
