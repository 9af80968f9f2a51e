/*
 * Builds ImageFlow chains, which are linked nodes each holding one ImageInfoImpl, to describe what
 * to show for an artwork or a logo. A chain can start with a loading placeholder, then show the
 * remote image, then fall back to text or a final placeholder if that image fails. The public
 * create methods choose the steps from their input and feed them in order to ImageFlowBuilder. The
 * builder links each new node to the previous one through its success or error branch and returns
 * the first node. The two static maps translate ArtworkInfo.Placeholder values into the
 * ApplicationResource shown while loading and as the final placeholder.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo.Placeholder;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;

import com.dralanor.scratch.core.Validate;

import java.util.HashMap;
import java.util.Map;

import static ca.evtara.fiberemote.core.artwork.ArtworkInfo.Placeholder.*;
import static com.dralanor.scratch.core.SCRATCHStringUtils.isNotBlank;

public class ImageFlowUtils
{
    /**
     * Loading-state images keyed by placeholder; only some placeholders have an entry, and a
     * lookup that misses falls back to placeholderMapping.
     */
    private static final Map<ArtworkInfo.Placeholder, ApplicationResource> loadingPlaceholderMapping = new HashMap<ArtworkInfo.Placeholder, ApplicationResource>();
    /**
     * Final placeholder images; a placeholder passed to either conversion must have an entry here
     * or convertToApplicationResource throws.
     */
    private static final Map<ArtworkInfo.Placeholder, ApplicationResource> placeholderMapping;

    /**
     * This is initialized before the static block fills the maps, which works because a null URL
     * takes only the text path (fromText with an empty string) and reads neither map.
     */
    public static final ImageFlow BLANK_LOGO = createLogoImageFlow(null, "");

    static
    {
        loadingPlaceholderMapping.put(TV_SHOW, ApplicationResource.PLACEHOLDER_TV_SHOW_LOADING);
        loadingPlaceholderMapping.put(MOVIE, ApplicationResource.PLACEHOLDER_MOVIE_LOADING);
        loadingPlaceholderMapping.put(MOVIE_4x3, ApplicationResource.PLACEHOLDER_MOVIE_4x3_LOADING);
        loadingPlaceholderMapping.put(WATCH_ON_TV_BACKGROUND, ApplicationResource.PLACEHOLDER_WATCH_ON_TV_BACKGROUND_LOADING);
        loadingPlaceholderMapping.put(PROVIDER, ApplicationResource.PLACEHOLDER_PROVIDER_LOADING);
        loadingPlaceholderMapping.put(CHANNEL, ApplicationResource.PLACEHOLDER_CHANNEL_LOADING);
        loadingPlaceholderMapping.put(CELEBRITY_PICTURE, ApplicationResource.PLACEHOLDER_CELEBRITY_PICTURE_LOADING);
        placeholderMapping = new HashMap<ArtworkInfo.Placeholder, ApplicationResource>();
        placeholderMapping.put(NONE, ApplicationResource.NONE);
        placeholderMapping.put(TV_SHOW, ApplicationResource.PLACEHOLDER_TV_SHOW);
        placeholderMapping.put(TV_SHOW_GREY, ApplicationResource.PLACEHOLDER_TV_SHOW_GREY);
        placeholderMapping.put(MOVIE, ApplicationResource.PLACEHOLDER_MOVIE);
        placeholderMapping.put(MOVIE_GREY, ApplicationResource.PLACEHOLDER_MOVIE_GREY);
        placeholderMapping.put(MOVIE_4x3, ApplicationResource.PLACEHOLDER_MOVIE_4x3);
        placeholderMapping.put(MOVIE_4x3_GREY, ApplicationResource.PLACEHOLDER_MOVIE_4x3_GREY);
        placeholderMapping.put(WATCH_ON_TV_BACKGROUND, ApplicationResource.PLACEHOLDER_WATCH_ON_TV_BACKGROUND);
        placeholderMapping.put(WATCH_ON_TV_BACKGROUND_GREY, ApplicationResource.PLACEHOLDER_WATCH_ON_TV_BACKGROUND_GREY);
        placeholderMapping.put(PROVIDER, ApplicationResource.PLACEHOLDER_PROVIDER);
        placeholderMapping.put(PROVIDER_GREY, ApplicationResource.PLACEHOLDER_PROVIDER_GREY);
        placeholderMapping.put(CHANNEL, ApplicationResource.PLACEHOLDER_CHANNEL);
        placeholderMapping.put(CHANNEL_GREY, ApplicationResource.PLACEHOLDER_CHANNEL_GREY);
        placeholderMapping.put(CELEBRITY_PICTURE, ApplicationResource.PLACEHOLDER_CELEBRITY_PICTURE);
        placeholderMapping.put(ICONIC, ApplicationResource.ICONIC);
        placeholderMapping.put(LOGO, ApplicationResource.LOGO);
        placeholderMapping.put(LOGO_GREY, ApplicationResource.LOGO_GREY);

    }

    /**
     * Example with placeholder TV_SHOW and a non-blank URL: the root shows
     * PLACEHOLDER_TV_SHOW_LOADING, its success branch shows the URL over the background, and that
     * node's error branch shows placeholderText over the same background.
     */
    public static ImageFlow createFromLogoArtworkInfo(ArtworkInfo artworkInfo, ApplicationResource background, String placeholderText)
    {
        ImageFlowBuilder builder = new ImageFlowBuilder();
        // The loading step is optional here, unlike in createFromArtworkInfo; when the placeholder
        // is null the image or text node becomes the root instead.
        if (artworkInfo.getPlaceholder() != null)
        {
            builder.onSuccessContinueWith(fromLoadingPlaceholder(artworkInfo.getPlaceholder()));
        }

        // When the URL fails isNotBlank, the text node is reached on the success branch; otherwise
        // it is the error fallback of the image node.
        final boolean hasImageUrl = isNotBlank(artworkInfo.getArtworkUrl());
        if (hasImageUrl)
        {
            builder.onSuccessContinueWith(fromUrlAndBackground(artworkInfo.getArtworkUrl(), background));
            builder.onErrorContinueWith(fromTextWithBackground(placeholderText, background));
        }
        else
        {
            builder.onSuccessContinueWith(fromTextWithBackground(placeholderText, background));
        }
        return builder.build();
    }

    public static ImageFlow createFromArtworkInfo(ArtworkInfo artworkInfo)
    {
        ImageFlowBuilder builder = new ImageFlowBuilder();
        // The placeholder is required because both branches below convert it; a null one would
        // find no map entry and make convertToApplicationResource throw.
        Validate.notNull(artworkInfo.getPlaceholder());


        final boolean hasImageUrl = isNotBlank(artworkInfo.getArtworkUrl());
        // With a URL the chain is loading placeholder, then image on success, then final
        // placeholder on error; without one it is a single node showing the final placeholder and
        // no loading step.
        if (hasImageUrl)
        {
            builder.onSuccessContinueWith(fromLoadingPlaceholder(artworkInfo.getPlaceholder()));
            builder.onSuccessContinueWith(fromUrl(artworkInfo.getArtworkUrl()));
            builder.onErrorContinueWith(fromPlaceholder(artworkInfo.getPlaceholder()));
        }
        else
        {
            builder.onSuccessContinueWith(fromPlaceholder(artworkInfo.getPlaceholder()));
        }
        return builder.build();
    }

    public static ImageFlow createFromLogoInfo(LogoInfo logoInfo)
    {
        return createLogoImageFlow(logoInfo.getArtworkUrl(), logoInfo.getPlaceholderText());
    }

    /**
     * Same shape as createFromArtworkInfo but with no background and no loading step: the image on
     * success with plain text on error, or the text alone when logoUrl is blank.
     */
    public static ImageFlow createLogoImageFlow(String logoUrl, String placeholderText)
    {
        ImageFlowBuilder builder = new ImageFlowBuilder();

        final boolean hasImageUrl = isNotBlank(logoUrl);
        if (hasImageUrl)
        {
            builder.onSuccessContinueWith(fromUrl(logoUrl));
            builder.onErrorContinueWith(fromText(placeholderText));
        }
        else
        {
            builder.onSuccessContinueWith(fromText(placeholderText));
        }
        return builder.build();
    }

    /**
     * Returns a one-node flow with no success or error follow-up, showing only the resource in the
     * background slot.
     */
    public static ImageFlowImpl createFromApplicationResource(ApplicationResource applicationResource)
    {
        ImageFlowImpl imageFlow = new ImageFlowImpl();
        imageFlow.setImageInfo(new ImageInfoImpl(applicationResource, null, null));
        return imageFlow;
    }

    /**
     * No background is expressed as ApplicationResource.NONE rather than null.
     */
    public static ImageInfoImpl fromUrl(String url)
    {
        return fromUrlAndBackground(url, ApplicationResource.NONE);
    }

    public static ImageInfoImpl fromUrlAndBackground(String url, ApplicationResource background)
    {
        return new ImageInfoImpl(background, url, null);
    }

    public static ImageInfoImpl fromText(String text)
    {
        return new ImageInfoImpl(ApplicationResource.NONE, null, text);
    }

    public static ImageInfoImpl fromTextWithBackground(String text, ApplicationResource backgroundResource)
    {
        return new ImageInfoImpl(backgroundResource, null, text);
    }

    /**
     * For a placeholder with no loading entry, such as TV_SHOW_GREY, this yields the same resource
     * as fromPlaceholder, PLACEHOLDER_TV_SHOW_GREY.
     */
    public static ImageInfoImpl fromLoadingPlaceholder(ArtworkInfo.Placeholder placeholder)
    {
        return new ImageInfoImpl(convertToLoadingApplicationResource(placeholder), null, null);
    }

    public static ImageInfoImpl fromPlaceholder(ArtworkInfo.Placeholder placeholder)
    {
        return new ImageInfoImpl(convertToApplicationResource(placeholder), null, null);
    }

    private static ApplicationResource convertToLoadingApplicationResource(Placeholder placeholder)
    {
        ApplicationResource result = loadingPlaceholderMapping.get(placeholder);
        if (result == null)
        {
            result = convertToApplicationResource(placeholder);
        }
        return result;
    }

    private static ApplicationResource convertToApplicationResource(Placeholder placeholder)
    {
        // HashMap.get returns null both for an unmapped placeholder and for a null key, so either
        // case reaches the exception below.
        ApplicationResource result = placeholderMapping.get(placeholder);

        if (result == null)
        {
            // No mapping means the placeholder is missing from the static initializer
            throw new RuntimeException("No ApplicationResource mapping found for: " + placeholder);
        }
        return result;
    }

    /**
     * Keeps the first node added (rootImageFlow) and the last (currentImageFlow). Each add links
     * the current node to the new one and then moves current forward, so steps apply in call order
     * and build returns the start. Calls made after build keep extending the same node objects
     * that build returned.
     */
    public static class ImageFlowBuilder
    {
        private ImageFlowImpl currentImageFlow;
        private ImageFlowImpl rootImageFlow;

        /**
         * While only the root has been added, the fallback is linked on success; after that it is
         * linked on error. Example: after one onSuccessContinueWith, a fallback becomes the second
         * step; after two, it becomes the error branch of the second. At least one step must
         * already exist.
         */
        public ImageFlowBuilder continueWithFallback(ImageInfoImpl imageInfo)
        {
            Validate.notNull(rootImageFlow);
            return currentImageFlow == rootImageFlow ? onSuccessContinueWith(imageInfo) : onErrorContinueWith(imageInfo);
        }

        /**
         * Links an existing node instead of creating one, keeping whatever image info and branches
         * it already holds; it becomes the root if it is the first step.
         */
        public ImageFlowBuilder onSuccessContinueWith(ImageFlowImpl imageFlow)
        {
            if (rootImageFlow == null)
            {
                rootImageFlow = imageFlow;
            }

            if (currentImageFlow != null)
            {
                currentImageFlow.setImageFlowOnSuccess(imageFlow);
            }
            currentImageFlow = imageFlow;
            return this;
        }

        public ImageFlowBuilder onSuccessContinueWith(ImageInfoImpl imageInfo)
        {
            // getNextImageFlow also records the node as root when the chain is empty, so the first
            // step added by any method becomes the start.
            final ImageFlowImpl newImageFlow = getNextImageFlow();

            newImageFlow.setImageInfo(imageInfo);

            // currentImageFlow is null only for the first step, which has no predecessor to link
            // from.
            if (currentImageFlow != null)
            {
                currentImageFlow.setImageFlowOnSuccess(newImageFlow);
            }
            currentImageFlow = newImageFlow;
            return this;
        }

        /**
         * After linking the new node as the current node's error branch it becomes current, so a
         * later onSuccessContinueWith attaches to this fallback, not to the node that failed.
         */
        public ImageFlowBuilder onErrorContinueWith(ImageInfoImpl imageInfo)
        {
            final ImageFlowImpl newImageFlow = getNextImageFlow();

            newImageFlow.setImageInfo(imageInfo);

            if (currentImageFlow != null)
            {
                currentImageFlow.setImageFlowOnError(newImageFlow);
            }

            currentImageFlow = newImageFlow;
            return this;
        }

        public ImageFlow build()
        {
            // Throws if no step was added; the returned node is the first one added, not the last.
            Validate.notNull(rootImageFlow);
            return rootImageFlow;
        }

        private ImageFlowImpl getNextImageFlow()
        {
            final ImageFlowImpl imageFlow = new ImageFlowImpl();

            if (rootImageFlow == null)
            {
                rootImageFlow = imageFlow;
            }
            return imageFlow;
        }

    }
}
