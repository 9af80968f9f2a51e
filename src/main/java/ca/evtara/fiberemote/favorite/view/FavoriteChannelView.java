/*
 * Shows one channel row of the favorites settings: the channel number, either a logo image or the
 * call sign, and a marker that follows the cell's favorite state. Butter Knife fills the child
 * view fields in onFinishInflate. setFavoriteChannelSettingCell then stores the cell and fills the
 * views, subscribing to the cell's isFavorite observable. That subscription lives in a manager
 * that is cancelled and replaced on every reload and when the view leaves the window, so a
 * recycled row stops reacting to its earlier cell.
 */
package ca.evtara.fiberemote.favorite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsCell;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class FavoriteChannelView extends FrameLayout {

    @InjectView(R.id.channel_number) TextView channelNumberView;
    @InjectView(R.id.channel_logo) ImageView channelLogoView;
    @InjectView(R.id.channel_callsign) TextView channelCallsignView;
    @InjectView(R.id.favorite_channel) ImageView favoriteChannelView;

    private FavoriteSettingsCell favoriteSettingsCell;

    private SCRATCHSubscriptionManager scratchSubscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Logo size in pixels, shared by every instance; -1 means it is not yet read, and init reads
     * both dimensions from resources only while the width is still -1.
     */
    private static int artworkWidth = -1;
    private static int artworkHeight = -1;

    public FavoriteChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavoriteChannelView(Context context) {
        super(context);
        init();
    }

    public FavoriteChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FavoriteSettingsCell getFavoriteChannelSettingCell() {
        return favoriteSettingsCell;
    }

    /**
     * Needs the injected views to exist, since loadViewData writes to them; a null cell makes
     * loadViewData throw at the isFavorite call.
     */
    public void setFavoriteChannelSettingCell(FavoriteSettingsCell favoriteChannelInfo) {
        this.favoriteSettingsCell = favoriteChannelInfo;
        loadViewData(true);
    }

    private void init() {
        if (artworkWidth == -1) {
            artworkWidth = getContext().getResources().getDimensionPixelSize(R.dimen.favorite_channel_cell_logo_width);
            artworkHeight = getContext().getResources().getDimensionPixelSize(R.dimen.favorite_channel_cell_logo_height);
        }
    }

    /**
     * Reloads the view data without reloading the logo.
     */
    public void reloadViewData() {
        // Passing false keeps the current logo or call-sign choice and its loaded image,
        // refreshing only the favorite subscription, the call sign text and the number.
        loadViewData(false);
        postInvalidate();
    }

    private void loadViewData(boolean loadLogo) {
        // Cancel current subscriptions
        scratchSubscriptionManager.cancel();
        scratchSubscriptionManager = new SCRATCHSubscriptionManager();

        // Subscribe to property change
        scratchSubscriptionManager.add(favoriteSettingsCell.isFavorite().subscribe(isFavoriteCallback()));

        if (loadLogo) {
            String artworkUrl = favoriteSettingsCell.getLogoInfo(artworkWidth, artworkHeight).getArtworkUrl();
            // A null or empty URL falls back to the call sign; otherwise the logo replaces it and
            // is loaded in ARGB_8888 without a fade-in.
            if (artworkUrl != null && artworkUrl.length() > 0) {
                channelLogoView.setVisibility(View.VISIBLE);
                channelCallsignView.setVisibility(View.GONE);
                GoImageLoader.newInstance(artworkUrl, channelLogoView, getContext()).setConfig(Bitmap.Config.ARGB_8888).disableImageFadeIn().startLoading();
            } else {
                channelLogoView.setVisibility(View.GONE);
                channelCallsignView.setVisibility(View.VISIBLE);
            }
        }

        // The call sign text is set even when the logo hides it.
        channelCallsignView.setText(favoriteSettingsCell.getCallSign());

        channelNumberView.setText(favoriteSettingsCell.getChannelDisplayNumber());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancel current subscriptions
        scratchSubscriptionManager.cancel();
        scratchSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    private SCRATCHObservable.Callback<Boolean> isFavoriteCallback() {
        return new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isFavorite) {
                // The Boolean is unboxed here, so a null event value would throw a
                // NullPointerException.
                if (isFavorite) {
                    favoriteChannelView.setVisibility(View.VISIBLE);
                } else {
                    favoriteChannelView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the layout's children are inflated, which is when their ids can be found.
        ButterKnife.inject(this);
    }
}
