/*
 * Serializable strategy that turns a requested pixel size into channel logo info.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.LogoInfo;

import java.io.Serializable;

public interface CardLogoInfoManager extends Serializable {

    LogoInfo getLogoInfo(int widthPixels, int heightPixels);

}
