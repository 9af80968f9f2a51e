/*
 * Adapts Review objects to CinocheCritic by mapping critic, publisher and quote to reviewer name,
 * source name and quote, and shows a review as a descriptive alert when executed. Before showing
 * anything, execution checks whether the navigation service from the current service factory
 * supports descriptive alerts.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.dynamic.ui.MetaDescriptiveAlert;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaDescriptiveAlertImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class CinocheCriticImpl implements CinocheCritic
{
    /**
     * Returns a new list with one wrapper per review, in input order. An empty list gives an empty
     * result, and a null list throws NullPointerException from the loop.
     */
    public static List<CinocheCritic> getReviews(List<Review> reviews)
    {
        List<CinocheCritic> result = new ArrayList<CinocheCritic>();
        for (Review review : reviews)
        {
            result.add(new CinocheCriticImpl(review));
        }
        return result;
    }

    private final Review review;

    private CinocheCriticImpl(Review review)
    {
        this.review = review;
    }
    
    @Override
    public String getReviewerName()
    {
        return review.getCritic();
    }

    @Override
    public String getSourceName()
    {
        return review.getPublisher();
    }

    @Override
    public String getQuote()
    {
        return review.getQuote();
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {        
        // The navigation service is read on each call, so the answer reflects whichever service
        // factory is current at that moment.
        final NavigationService navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
        return new SCRATCHObservableImpl<>(true, navigationService.supportDisplayDescriptiveAlert());
    }

    @Override
    public void execute()
    {
        final NavigationService navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
        // Subscribes once, so each execute call shows the alert at most once, and only when the
        // support flag is true.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute)
            {
                if (canExecute)
                {
                    
                    // The title joins source and reviewer with " - ", so source "NOW TORONTO"
                    // gives "NOW TORONTO - " followed by the reviewer name. The quote becomes the
                    // plain-text message.
                    navigationService.displayDescriptiveAlert(new MetaDescriptiveAlertImpl.Builder().title(getSourceName() + " - " + getReviewerName()).message(getQuote(), MetaDescriptiveAlert.TextType.PLAIN).build());
                }
            }
        });
    }
}
