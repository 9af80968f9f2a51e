/*
 * Adapts a person's artwork list to ImageFlowObservableFactory, so a content item can ask for an
 * image flow once its view size in pixels is known. The outer class serves only as a namespace for
 * the nested Factory.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.person.PersonImageFlowObservable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class PersonArtworksImageFlowObservable {

    public static class Factory implements ImageFlowObservableFactory {
        /**
         * Stored by reference, so every createForSize call builds its PersonImageFlowObservable
         * over this same list.
         */
        private final List<Artwork> artworks;

        public Factory(List<Artwork> artworks) {
            this.artworks = artworks;
        }

        @Override
        public SCRATCHObservable<ImageFlow> createForSize(int imageViewWidthInPixel, int imageViewHeightInPixel) {
            return new PersonImageFlowObservable(artworks, imageViewWidthInPixel, imageViewHeightInPixel);
        }
    }
}
