/*
 * Network kinds, each serialized under its constant name, so renaming a constant changes its key.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum NetworkType implements KeyType {

    UNKNOWN, IN_HOME_WIFI, OUT_OF_HOME_WIFI, MOBILE, STB;

    @Override
    public String getKey() {
        return this.name();
    }
}
