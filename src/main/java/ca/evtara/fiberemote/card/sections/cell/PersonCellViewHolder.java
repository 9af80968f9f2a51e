/*
 * Shows a person as circular artwork with a title and a subtitle line. The factory inflates the
 * row layout and the constructor injects the three views. doBind defers the artwork request until
 * the image view has a size, then loads the reported URL or a fixed drawable. doUnbind cancels any
 * pending image load and empties both texts.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.graphics.Color;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PersonCell;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.coffeeshop.barista.view.rounded.RoundedTransformationBuilder;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.squareup.picasso.Transformation;

public class PersonCellViewHolder extends CellViewHolder<PersonCell>
{
    public static CellViewHolder newInstance(ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(2130903178, parent, false);
        return new PersonCellViewHolder(view);
    }

    /**
     * Shared by every holder; the oval shape with a black shadow is applied to both real pictures
     * and the fallback drawable, so they look alike.
     */
    private static final Transformation CIRCLE_PICTURE_TRANSFORMATION = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(true).shadowColor(Color.BLACK).shadowWidthDp(4).build();

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(2131625438)
    TextView text1;

    private PersonCellViewHolder(View view)
    {
        super(view);
        // Must run before any bind, since doBind and doUnbind dereference the injected views.
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final PersonCell cell, final SCRATCHSubscriptionManager subscriptionManager)
    {
        // The listener waits for a pre-draw pass so width and height are the laid-out size of the
        // artwork view. That size is passed both to the artwork query and as the resize target.
        artwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artwork)
        {
            @Override
            protected void loadView(final int width, final int height)
            {
                // Adding the subscription to the given manager ties its life to this bind; events
                // arrive through the shared UI thread queue because the callback updates views.
                subscriptionManager.add(cell.artworkInfo(width, height, false).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>()
                {
                    @Override
                    public void onEvent(final SCRATCHObservable.Token subscriptionToken, ArtworkInfo artworkInfo)
                    {
                        String url = artworkInfo.getArtworkUrl();
                        // A null or empty URL skips the remote load and shows the fixed
                        // placeholder drawable with the same circle transform.
                        if(SCRATCHStringUtils.isNullOrEmpty(url))
                        {
                            GoImageLoader.newInstance(Integer.valueOf(2130837900), artwork, artwork.getContext()).setTransform(CIRCLE_PICTURE_TRANSFORMATION).startLoading();
                        }
                        else
                        {
                            GoImageLoader.newInstance(url, artwork, artwork.getContext()).centerCrop().setResizeDimensions(width, height).setTransform(CIRCLE_PICTURE_TRANSFORMATION).startLoading(new GoImageLoader.ImageLoadingCallBack()
                            {
                                @Override
                                public void onSuccess()
                                {

                                }

                                @Override
                                public void onError()
                                {
                                // A failed URL load falls back to the same placeholder, so an
                                // error ends on the same image as a missing URL.
                                GoImageLoader.newInstance(Integer.valueOf(2130837900), artwork, artwork.getContext()).setTransform(CIRCLE_PICTURE_TRANSFORMATION).startLoading();
                                }
                            });
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        cellPresenter.bindCellText(title, cell.getTitleText());
        cellPresenter.bindCellText(text1, cell.getSubtitleText());
    }

    @Override
    public void doUnbind()
    {
        // Cancels a request still in flight so a late image does not land in a recycled row.
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        title.setText(null);
        text1.setText(null);
    }
}
