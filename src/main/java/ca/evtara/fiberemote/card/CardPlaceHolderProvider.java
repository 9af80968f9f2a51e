/*
 * Supplies the drawable resource ids to show while a card image loads and when no image is
 * available.
 */
package ca.evtara.fiberemote.card;

public interface CardPlaceHolderProvider {
    int provideLoadingImagePlaceHolderResource();

    int provideNoDataImagePlaceHolderResource();

}
