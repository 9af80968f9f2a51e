/*
 * Parental-control rating levels and advisories, with lookups of a level by rating identifier, of
 * an advisory by name, and of the lowest blockable level.
 */
package ca.evtara.fiberemote.core.cms.entity;

import java.io.Serializable;
import java.util.List;

public interface ParentalControlBundle extends Serializable
{
    List<ParentalControlRatingLevel> getParentalControlRatingLevels();
    List<ParentalControlAdvisory> getParentalControlAdvisories();
    ParentalControlRatingLevel getParentalControlRatingLevel(String ratingIdentifier);
    ParentalControlRatingLevel getLowestBlockableRatingLevel();
    ParentalControlAdvisory getParentalControlAdvisory(String advisoryName);
}
