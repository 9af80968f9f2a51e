/*
 * Defines the contract for an item shown in a dynamic card subsection: its title, subtitles,
 * artwork, state icons, highlight state, marker and provider channel number, plus an observable
 * that signals changes. Items are also executable, attachable and serializable. Two nested enums
 * give the artwork kinds and the recording icons. StateIcon.valueOf turns a recording state into
 * the icons to show.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface DynamicCardSubSectionItem extends Executable, Attachable, Serializable
{
    /**
     * Tells the item which kind of artwork to load for it, or none at all.
     */
    enum ArtworkType
    {
        /**
         * Don't load any artwork
         */
        NONE,
        /**
         * Display Program Artwork
         */
        PROGRAM,
        /**
         * Display Poster Artwork
         */
        POSTER,
        /**
         * Display Logo Artwork
         */
        LOGO
    }
    
    enum StateIcon
    {
        /**
         * Used when the recording has been done.
         */
        RECORDED,
        /**
         * Used when the recording is in progress.
         */
        RECORDING,
        /**
         * Used when the recording is series.
         */
        RECORDING_SERIES,
        /**
         * Used when the recording is in conflict.
         */
        RECORDING_CONFLICT;
        
        /**
         * Builds a new modifiable list holding at most one icon. A state not matched by the switch
         * leaves the list empty, and a null state throws NullPointerException at the switch. For
         * example, RECORDING_SERIES gives a single-element list holding RECORDING_SERIES.
         */
        public static List<StateIcon> valueOf(RecordingState recordingState)
        {
            List<StateIcon> icons = new ArrayList<StateIcon>();

            switch (recordingState)
            {
                case RECORDED:
                    icons.add(RECORDED);
                    break;
                case RECORDING_SERIES:
                    icons.add(RECORDING_SERIES);
                    break;
                case RECORDING_EPISODE:
                    icons.add(RECORDED);
                    break;
                case RECORDING_CONFLICT:
                    icons.add(RECORDING_CONFLICT);
                    break;
            }
            
            return icons;
        }
    }
    
    /**
     * Observers subscribe to this to learn that the item's displayed values have changed and
     * should be read again.
     */
    SCRATCHObservable<SCRATCHNoContent> updated();
    
    String getTitle();
    
    String getProviderArtworkPlaceholder();
    
    ArtworkType getArtworkType();
    
    /**
     * Asks for the artwork that fits a display area of the given width and height in pixels.
     */
    ArtworkInfo getArtworkInfoForSize(int width, int height);
    
    ArtworkInfo getProviderArtworkInfoForSize(int width, int height);
    
    List<String> getSubtitles();
    
    List<StateIcon> getStateIcons();
    
    SCRATCHObservable<Boolean> highlighted();
    
    CellMarker getMarker();

    Integer getProviderChannelNumber();
}
