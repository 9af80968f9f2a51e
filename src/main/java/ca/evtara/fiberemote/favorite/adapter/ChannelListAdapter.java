/*
 * Supplies the rows of a list of favorite-settings cells, where each row is a FavoriteChannelView
 * that is either inflated from a layout or recycled from the list, then bound to the cell at its
 * position.
 */
package ca.evtara.fiberemote.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsCell;
import ca.evtara.fiberemote.favorite.view.FavoriteChannelView;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

public class ChannelListAdapter extends BaseListAdapter<FavoriteSettingsCell> {

    public ChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View flowerView, ViewGroup parent) {
        FavoriteChannelView view = (FavoriteChannelView) flowerView;

        // A null recycled view means a new row is inflated, not attached to the parent so the list
        // can place it; the cast above assumes any recycled view came from this same layout.
        if (view == null) {
            view = (FavoriteChannelView) getInflater().inflate(R.layout.fragment_favorite_channel, parent, false);
        }

        // Binding the cell replaces the row's subscription and reloads its logo, so a recycled row
        // never shows its previous cell.
        view.setFavoriteChannelSettingCell(getItem(position));

        return view;
    }
}
