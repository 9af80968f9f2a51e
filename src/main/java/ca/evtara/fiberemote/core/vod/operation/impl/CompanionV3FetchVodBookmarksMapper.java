/*
 * Maps each bookmark JSON object into a VodBookmarkImpl by reading its assetId string and its
 * position integer. A single shared instance is created lazily, on the first call to
 * sharedInstance, with a new parser from the configuration. The HTTP fetch operation uses that
 * shared instance to map every response.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.util.LazyInitReference;
import ca.evtara.fiberemote.core.vod.operation.VodBookmark;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.concurrent.Callable;

public class CompanionV3FetchVodBookmarksMapper extends SCRATCHJsonMapperImpl<VodBookmark> {

    /**
     * Deferred, so the mapper and its parser are only built when sharedInstance is first called.
     */
    private static LazyInitReference<CompanionV3FetchVodBookmarksMapper> sharedInstance = new LazyInitReference<>(
            new Callable<CompanionV3FetchVodBookmarksMapper>() {
                @Override
                public CompanionV3FetchVodBookmarksMapper call() throws Exception {
                    return new CompanionV3FetchVodBookmarksMapper(SCRATCHConfiguration.createNewJsonParser());
                }
            }
    );

    public CompanionV3FetchVodBookmarksMapper(SCRATCHJsonParser jsonParser) {
        super(jsonParser);
    }

    public static CompanionV3FetchVodBookmarksMapper sharedInstance() {
        return sharedInstance.get();
    }

    @Override
    protected VodBookmark doMapObject(SCRATCHJsonNode jsonNode) {
        final VodBookmarkImpl vodBookmark = new VodBookmarkImpl();
        vodBookmark.vodAssetIdField = jsonNode.getString("assetId");
        // The position is read as whole seconds, matching bookmarkPositionInSecond.
        vodBookmark.bookmarkPositionInSecondField = jsonNode.getInt("position");
        return vodBookmark;
    }
}
