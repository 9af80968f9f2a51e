/*
 * Serializable parental-control advisory with a name and English and French aliases.
 */
package ca.evtara.fiberemote.core.cms.entity;

import java.io.Serializable;

public interface ParentalControlAdvisory extends Serializable
{
    String getName();
    String getAliasEn();
    String getAliasFr();
}
