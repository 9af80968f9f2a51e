/*
 * Maps one VOD asset JSON node into a VodAssetImpl: plain fields, the rating display text, price,
 * genres, availability, artworks, media, cast and crew, and review data. The rating text depends
 * on the parental control bundle and the current platform language. Review data comes from one
 * reviewSummary node whose provider name picks either the CINOCHE or the ROTTENTOMATOES path, and
 * the reviews list is mapped only for the provider whose score was found. JsonNodeReviewScore
 * reads a score and its freshness flags and chooses icons from them. Subclasses adjust the
 * finished asset through overrideValues, which runs last.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.json.map.ArtworkJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.CastOrCrewJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV2ShowType;
import ca.evtara.fiberemote.core.util.PriceParser;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.vod.CinocheCritic;
import ca.evtara.fiberemote.vod.CinocheScore;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.vod.VodAsset;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionV2VodAssetMapper extends NScreenJsonMapperImpl<VodAsset>
{
    /**
     * The artwork, media and cast mappers are static, so every instance of this mapper and of its
     * subclasses shares them.
     */
    private final static ArtworkJsonMapperV2 artworkMapper = new ArtworkJsonMapperV2();
    private final static CompanionV2VodMediaMapper mediaMapper = new CompanionV2VodMediaMapper();
    private final static CastOrCrewJsonMapperV2 castOrCrewJsonMapperV2 = new CastOrCrewJsonMapperV2();
    /**
     * May be null, in which case no asset gets a displayRating from this mapper.
     */
    private final ParentalControlBundle parentalControlBundle;

    public CompanionV2VodAssetMapper(ParentalControlBundle parentalControlBundle)
    {
        this.parentalControlBundle = parentalControlBundle;
    }

    @Override
    protected VodAsset doMapObject(SCRATCHJsonNode node)
    {
        VodAssetImpl vodAsset = new VodAssetImpl();

        vodAsset.assetId = node.getString("assetId");
        vodAsset.mdsId = node.getString("mdsId");
        vodAsset.seriesID = node.getString("seriesId");

        vodAsset.productType = KeyTypeMapper.fromKey(node.getString("productType"), ProductType.values(), ProductType.UNKNOWN);
        vodAsset.providerId = node.getString("providerId");
        vodAsset.subProviderId = node.getString("subProviderId");
        vodAsset.seriesName = node.getString("seriesName");
        vodAsset.episodeTitle = node.getString("title");
        vodAsset.description = node.getString("description");
        vodAsset.durationInSeconds = node.getInt("duration");
        vodAsset.seasonNumber = node.getInt("seasonNumber");
        vodAsset.episodeNumber = node.getInt("episodeNumber");
        vodAsset.showType = CompanionV2ShowType.mapValue(node.getString("showType"));


        // Starts as the localized unrated text and stays that way when the rating level is found
        // but the language is neither fr nor en.
        String displayRating = CoreLocalizedStrings.PARENTAL_CONTROL_UNRATED_RATING.get();
        // languageCode must be non-null whenever a rating level is found, since equals is called
        // on it.
        String languageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();

        String ratingIdentifier = node.getString("rating");
        vodAsset.ratingIdentifier = ratingIdentifier;
        // When the rating is missing, the bundle is null or the level is unknown, displayRating is
        // never assigned here. ratingIdentifier is still kept either way.
        if (ratingIdentifier != null && parentalControlBundle != null)
        {
            ParentalControlRatingLevel ratingLevel = parentalControlBundle.getParentalControlRatingLevel(ratingIdentifier);
            if (ratingLevel != null)
            {
                if (languageCode.equals("fr"))
                {
                    displayRating = ratingLevel.getAliasFr();
                }
                else if (languageCode.equals("en"))
                {
                    displayRating = ratingLevel.getAliasEn();
                }

                // Assigned only inside this branch. For a known level and language "de", the asset
                // gets the unrated text.
                vodAsset.displayRating = displayRating;
            }
        }

        vodAsset.isHd = node.getBoolean("hd");
        vodAsset.isNew = node.getBoolean("new");
        vodAsset.isFavoritable = node.getBoolean("favoritable");
        vodAsset.priceInCents = PriceParser.priceStrToCents(node.getString("price"));
        vodAsset.genres = getStringList(node, "genres");
        vodAsset.availability = NetworkAvailabilityImpl.createFromNode(node.getJsonNode("availabilities"));
        vodAsset.artworks = artworkMapper.getArtworks("artworks", node);
        // The media mapper returns an empty list, not null, when the media array is absent.
        vodAsset.medias = mediaMapper.mapObjects(node.getJsonNodes("media"));

        // Both scores read the same reviewSummary node, and each needs its own provider name. So
        // for one asset at most one of the two scores, and at most one critic list, is filled.
        vodAsset.rottenTomatoesScore = mapRottenTomatoesScore(node.getJsonNode("reviewSummary"));
        if (vodAsset.rottenTomatoesScore != null)
        {
            // Critics are mapped only when the summary score exists, so a reviews array without a
            // matching summary is ignored.
            vodAsset.rottenTomatoesCritics = mapRottenTomatoesCritics(node.getJsonNodes("reviews"));
        }

        vodAsset.cinocheScore = mapCinocheScore(node.getJsonNode("reviewSummary"));
        if (vodAsset.cinocheScore != null)
        {
            vodAsset.cinocheCritics = mapCinocheCritics(node.getJsonNodes("reviews"));
        }

        vodAsset.castOrCrew = castOrCrewJsonMapperV2.getCastOrCrewList("castAndCrew", node);

        // Runs after every field is set, so an override can replace any mapped value.
        overrideValues(vodAsset);

        return vodAsset;
    }

    /**
     * Does nothing by default. The series mapper's subclass uses it to force productType.
     */
    protected void overrideValues(VodAssetImpl vodAsset)
    {

    }

    /**
     * Returns null rather than an empty list when reviews are absent, and one critic per review
     * node in order otherwise.
     */
    private List<CinocheCritic> mapCinocheCritics(List<SCRATCHJsonNode> reviewListNode)
    {
        List<CinocheCritic> result = null;
        if (reviewListNode != null)
        {
            result = new ArrayList<CinocheCritic>();
            for (SCRATCHJsonNode reviewNode : reviewListNode)
            {
                CinocheCriticImpl cinocheCritic = new CinocheCriticImpl();
                cinocheCritic.sourceName = reviewNode.getString("publisher");
                cinocheCritic.reviewerName = reviewNode.getString("critic");
                cinocheCritic.quote = reviewNode.getString("quote");

                JsonNodeReviewScore reviewScore = JsonNodeReviewScore.initializeFromJsonNode(reviewNode.getJsonNode("reviewScore"));
                if (reviewScore != null)
                {
                    // The per-review score is copied unscaled, and it stays at the field default
                    // when reviewScore is absent.
                    cinocheCritic.scoreOfOneToTen = reviewScore.score;
                }

                result.add(cinocheCritic);
            }
        }
        return result;
    }

    private CinocheScore mapCinocheScore(SCRATCHJsonNode reviewSummaryNode)
    {
        CinocheScoreImpl cinocheScore = null;
        SCRATCHJsonNode reviewSummaryNodeForProvider = getReviewSummaryNodeForProvider("CINOCHE", reviewSummaryNode);
        if (reviewSummaryNodeForProvider != null)
        {
            JsonNodeReviewScore criticsScore = JsonNodeReviewScore.initializeFromJsonNode(reviewSummaryNodeForProvider.getJsonNode("critics"));
            if (criticsScore != null)
            {
                // The summary score is divided by ten and rounded to an int. For example 85 gives
                // 8.5f and rounds to 9, while 84 gives 8.4f and rounds to 8.
                cinocheScore = new CinocheScoreImpl(Math.round(criticsScore.score / 10f));
            }
        }

        return cinocheScore;
    }

    /**
     * Returns the node only when its provider string equals requiredProviderName. A null node or a
     * missing or different provider gives null.
     */
    private SCRATCHJsonNode getReviewSummaryNodeForProvider(String requiredProviderName, SCRATCHJsonNode reviewSummaryNode)
    {
        if (reviewSummaryNode != null)
        {
            String providerName = reviewSummaryNode.getString("provider");
            if (requiredProviderName.equals(providerName))
            {
                return reviewSummaryNode;
            }
        }
        reviewSummaryNode = null;
        return reviewSummaryNode;
    }

    /**
     * Same shape as the Cinoche list, with null when reviews are absent, plus a review URL and an
     * icon taken from the critics icon rules.
     */
    private List<RottenTomatoesCritic> mapRottenTomatoesCritics(List<SCRATCHJsonNode> reviewListNode)
    {
        List<RottenTomatoesCritic> result = null;
        if (reviewListNode != null)
        {
            result = new ArrayList<RottenTomatoesCritic>();
            for (SCRATCHJsonNode reviewNode : reviewListNode)
            {
                RottenTomatoesCriticImpl rottenTomatoesCritic = new RottenTomatoesCriticImpl();
                rottenTomatoesCritic.sourceName = reviewNode.getString("publisher");
                rottenTomatoesCritic.reviewerName = reviewNode.getString("critic");
                rottenTomatoesCritic.quote = reviewNode.getString("quote");
                rottenTomatoesCritic.reviewUrl = reviewNode.getString("reviewUrl");

                JsonNodeReviewScore reviewScore = JsonNodeReviewScore.initializeFromJsonNode(reviewNode.getJsonNode("reviewScore"));
                if (reviewScore != null)
                {
                    rottenTomatoesCritic.icon = reviewScore.getCriticsIcon();
                }

                result.add(rottenTomatoesCritic);
            }
        }
        return result;
    }

    /**
     * A score is built only when the matching provider has a critics node. The audience part is
     * optional inside it.
     */
    private RottenTomatoesScoreImpl mapRottenTomatoesScore(SCRATCHJsonNode reviewSummaryNode)
    {
        RottenTomatoesScoreImpl rottenTomatoesScore = null;
        SCRATCHJsonNode reviewSummaryNodeForProvider = getReviewSummaryNodeForProvider("ROTTENTOMATOES", reviewSummaryNode);
        if (reviewSummaryNodeForProvider != null)
        {
            JsonNodeReviewScore criticsScore = JsonNodeReviewScore.initializeFromJsonNode(reviewSummaryNodeForProvider.getJsonNode("critics"));
            if (criticsScore != null)
            {
                rottenTomatoesScore = new RottenTomatoesScoreImpl();

                // Unlike the Cinoche score, the critics percentage is copied as-is, with no
                // division.
                rottenTomatoesScore.criticPercentage = criticsScore.score;
                rottenTomatoesScore.criticIcon = criticsScore.getCriticsIcon();

                rottenTomatoesScore.assetReviewsUrl = reviewSummaryNodeForProvider.getString("providerUrl");

                JsonNodeReviewScore audienceScore  = JsonNodeReviewScore.initializeFromJsonNode(reviewSummaryNodeForProvider.getJsonNode("audience"));

                if (audienceScore != null)
                {
                    // isAudienceDataValid is the only sign that audience data came with the reply.
                    // Without an audience node it and the audience fields keep their defaults.
                    rottenTomatoesScore.isAudienceDataValid = true;
                    rottenTomatoesScore.audienceScorePercentage = audienceScore.score;
                    rottenTomatoesScore.audienceIcon = audienceScore.getAudienceIcon();
                }
            }
        }

        return rottenTomatoesScore;
    }

    /**
     * Carries the score and freshness flags from a score node. When freshness is absent, all three
     * flags stay false.
     */
    private static class JsonNodeReviewScore
    {
        int score;
        boolean isCertified;
        boolean isFresh;
        boolean isRotten;

        public static JsonNodeReviewScore initializeFromJsonNode(SCRATCHJsonNode jsonNode)
        {
            JsonNodeReviewScore result = null;

            // Returns null for a null node, so callers can use null to tell that the score is
            // absent.
            if (jsonNode != null)
            {
                result = new JsonNodeReviewScore();
                result.score = jsonNode.getInt("score");
                SCRATCHJsonNode freshnessNode = jsonNode.getJsonNode("freshness");
                if (freshnessNode != null)
                {
                    result.isCertified = freshnessNode.getBoolean("certified");
                    result.isFresh = freshnessNode.getBoolean("fresh");
                    result.isRotten = freshnessNode.getBoolean("rotten");
                }
            }

            return result;
        }

        public RottenTomatoesIcon getCriticsIcon()
        {
            // Certified wins over fresh, which wins over rotten. For example, certified and fresh
            // both true give CRITIC_CERTIFIED_FRESH, and no flag set gives NONE.
            return isCertified ? RottenTomatoesIcon.CRITIC_CERTIFIED_FRESH : isFresh ? RottenTomatoesIcon.CRITIC_FRESH : isRotten ? RottenTomatoesIcon.CRITIC_ROTTEN : RottenTomatoesIcon.NONE;
        }

        public RottenTomatoesIcon getAudienceIcon()
        {
            // Certified or fresh both give AUDIENCE_POSITIVE. Rotten counts only when neither is
            // set, and no flag gives NONE.
            return isCertified || isFresh ? RottenTomatoesIcon.AUDIENCE_POSITIVE : isRotten ? RottenTomatoesIcon.AUDIENCE_NEGATIVE : RottenTomatoesIcon.NONE;
        }
    }

}
