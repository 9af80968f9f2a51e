/*
 * Simulates a series search that ignores its query and succeeds with four series results, one from
 * each of FakeChannelGOT, FakeChannel24, FakeChannelSesameStreet and FakeAllRightsChannel. Each
 * execution builds new channel objects from the inherited operationQueue and dispatchQueue, then
 * turns each one into a SeriesSearchResultItemImpl.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeAllRightsChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.core.search.entity.SeriesSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.List;

public class FakeSearchSeriesByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements SearchSeriesByStringOperation
{
    public FakeSearchSeriesByStringOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        super(operationQueue, dispatchQueue, timer);
    }

    /**
     * Implements the interface's typed setCallback by passing the callback to the base class.
     */
    @Override
    public void setCallback(SearchOperationCallback searchOperationCallback)
    {
        super.setCallback(searchOperationCallback);
    }

    @Override
    protected SearchOperationResult simpleExecute()
    {
        List<SearchResultItem> searchResults = new ArrayList<>();
        // Results appear in the order of these four calls.
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannelGOT(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannel24(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannelSesameStreet(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeAllRightsChannel(operationQueue, dispatchQueue)));
        return SearchOperationResult.createSuccess(searchResults);
    }

    /**
     * Copies the channel's channel id, series id, PVR series id and series title. Artwork comes
     * from the channel's createArtworkList, given a new FakeProgramInfo whose title and episode
     * title are set to empty strings.
     */
    private SeriesSearchResultItem createSearchItemFromFakeChannel(BaseFakeChannel fakeChannel)
    {
        SeriesSearchResultItemImpl series = new SeriesSearchResultItemImpl();
        series.setChannelId(fakeChannel.getChannelId());
        series.setSeriesId(fakeChannel.getSeriesId());
        series.setPvrSeriesId(fakeChannel.getPvrSeriesId());
        FakeProgramInfo info = new FakeProgramInfo();
        info.title = "";
        info.episodeTitle = "";
        series.setArtworkList(fakeChannel.createArtworkList(info));
        series.setTitle(fakeChannel.getSeriesTitle());
        return series;
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult()
    {
        // Supplies a blank result of this operation's type to the base class.
        return new SearchOperationResult<>();
    }
}
