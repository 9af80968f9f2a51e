/*
 * Serializable, comparable rating level with a numeric level, the identifiers it covers, and
 * English and French aliases.
 */
package ca.evtara.fiberemote.core.cms.entity;

import java.io.Serializable;
import java.util.List;

public interface ParentalControlRatingLevel extends Serializable, Comparable<ParentalControlRatingLevel>
{
    int getLevel();

    List<String> getIdentifiers();

    String getAliasEn();

    String getAliasFr();
}
