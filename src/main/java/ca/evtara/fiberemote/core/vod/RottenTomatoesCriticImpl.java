/*
 * Adapts each Review into a critic entry that can be shown and executed. getReviews wraps a list,
 * the getters read straight through to the wrapped review, and getIcon turns its freshness flags
 * into an icon. execute opens the review link, or shows the quote in an alert when navigation is
 * unsupported.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.dynamic.ui.MetaDescriptiveAlert;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaDescriptiveAlertImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.RouteUtil;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.ArrayList;
import java.util.List;

public class RottenTomatoesCriticImpl implements RottenTomatoesCritic {
    
    private final Review review;

    /**
     * This is the only way to build instances, since the constructor is private. The input list
     * must not be null, and the result is a new mutable list in the same order.
     */
    public static List<RottenTomatoesCritic> getReviews(List<Review> reviews) {
        List<RottenTomatoesCritic> result = new ArrayList<RottenTomatoesCritic>();
        for (Review review : reviews) {
            result.add(new RottenTomatoesCriticImpl(review));
        }
        
        return result;
    }
    
    private RottenTomatoesCriticImpl(Review review) {
        this.review = review;
    }

    @Override
    public String getReviewerName() {
        return review.getCritic();
    }

    @Override
    public String getSourceName() {
        return review.getPublisher();
    }

    @Override
    public String getQuote() {
        return review.getQuote();
    }

    @Override
    public RottenTomatoesIcon getIcon() {
        // A null score or freshness, or all three flags false, falls through to NONE. Certified is
        // checked first, so certified plus fresh gives CRITIC_CERTIFIED_FRESH, and audience icons
        // are never returned here.
        ReviewFreshness reviewFreshness = review.getReviewScore() != null ? review.getReviewScore().getFreshness() : null;
        if (reviewFreshness != null) {
            if (reviewFreshness.isCertified()) {
                return RottenTomatoesIcon.CRITIC_CERTIFIED_FRESH;
            } else if (reviewFreshness.isFresh()) {
                return RottenTomatoesIcon.CRITIC_FRESH;
            } else if (reviewFreshness.isRotten()) {
                return RottenTomatoesIcon.CRITIC_ROTTEN;
            }
        }
        
        return RottenTomatoesIcon.NONE;
    }

    @Override
    public String getReviewTargetRoute() {
        return RouteUtil.createNavigateUrlRoute(review.getReviewUrl());
    }

    /**
     * Always a new observable holding true, so the callback in execute sees true whenever it runs.
     */
    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return new SCRATCHSingleValueObservable<Boolean>(true);
    }

    @Override
    public void execute() {
        // Route, title and message are captured before subscribing, and the callback uses these
        // values. The title joins publisher and critic with a dash, so a null name appears as the
        // text null.
        final NavigationService navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
        final String reviewTargetRoute = getReviewTargetRoute();
        final String descriptiveAlertTitle = getSourceName() + " - " + getReviewerName();
        final String descriptiveAlertMessage = getQuote();
        
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean canExecute) {
                if (canExecute) {
                    // Navigation to the review link wins and the alert is only a fallback; when
                    // neither is supported, nothing happens.
                    if (navigationService.supportNavigateToRoute(reviewTargetRoute)) {
                        navigationService.navigateToRoute(reviewTargetRoute);
                    } else if (navigationService.supportDisplayDescriptiveAlert()) {
                        navigationService.displayDescriptiveAlert(new MetaDescriptiveAlertImpl.Builder().title(descriptiveAlertTitle)
                                .message(descriptiveAlertMessage, MetaDescriptiveAlert.TextType.PLAIN)
                                .build());
                    }
                }
            }
        });
    }

}
