package ca.evtara.fiberemote.card.sections.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Cell for an asset: artwork, marker, channel logo and three text lines.
 */
public class AssetCellViewHolder extends CellViewHolder<AssetCell>
{
    public static CellViewHolder newInstance(ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_asset_cell, parent, false);
        return new AssetCellViewHolder(view);
    }

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(R.id.marker)
    ImageView marker;

    @InjectView(R.id.channel_logo)
    ArtworkView channelLogo;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.text1)
    TextView text1;

    @InjectView(R.id.text2)
    TextView text2;

    protected AssetCellViewHolder(View view)
    {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final AssetCell cell, final SCRATCHSubscriptionManager subscriptionManager)
    {
        cellPresenter.bindCellText(title, cell.getTitleText());
        cellPresenter.bindCellText(text1, cell.getText1());
        cellPresenter.bindCellText(text2, cell.getText2());
        cellPresenter.bindCellMarker(marker, cell.getMarker());

        // Artwork and logo are requested at pre-draw, once the views have their size.
        artwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artwork)
        {
            @Override
            protected void loadView(final int width, final int height)
            {
                subscriptionManager.add(cell.artworkInfo(width, height, false).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo artworkInfo)
                    {
                        CardPlaceHolderProvider placeHolderProvider = new CoreResourceMapper.CardPlaceHolderProvider_Foreground(artworkInfo);
                        String url = artworkInfo.getArtworkUrl();
                        if (SCRATCHStringUtils.isNullOrEmpty(url))
                        {
                            artwork.setImageResource(placeHolderProvider.provideNoDataImagePlaceHolderResource());
                        }
                        else
                        {
                            GoImageLoader.newInstance(url, artwork, artwork.getContext())
                                    .centerCrop()
                                    .setResizeDimensions(width, height)
                                    .setPlaceholder(placeHolderProvider.provideLoadingImagePlaceHolderResource())
                                    .setError(placeHolderProvider.provideNoDataImagePlaceHolderResource())
                                    .startLoading();
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        channelLogo.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(channelLogo)
        {
            @Override
            protected void loadView(int width, int height)
            {
                subscriptionManager.add(cell.channelLogoInfo(width, height).subscribe(new SCRATCHObservable.Callback<LogoInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, LogoInfo logoInfo)
                    {
                        channelLogo.setPlaceHolderText(logoInfo.getPlaceholderText());
                        channelLogo.setArtworkUrl(logoInfo.getArtworkUrl());
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });
    }

    @Override
    public void doUnbind()
    {
        // A recycled cell must not receive the previous asset's images, icon or texts.
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        artwork.setImageDrawable(null);
        marker.setImageDrawable(null);
        channelLogo.prepareForReuse();
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        title.setText(null);
        text1.setText(null);
        text2.setText(null);
    }
}
