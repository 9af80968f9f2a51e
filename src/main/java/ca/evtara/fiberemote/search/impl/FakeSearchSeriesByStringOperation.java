/*
 * Answers a series search with the same four series results on every run, one for each fake
 * channel type, without consulting any query. Each result is built by creating a fake channel and
 * copying its channel id, series id, PVR series id, series title and artwork into a
 * SeriesSearchResultItemImpl.
 */
package ca.evtara.fiberemote.search.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.search.entity.SeriesSearchResultItemImpl;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeAllNetworkAvailabilityChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class FakeSearchSeriesByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements SearchSeriesByStringOperation
{
    public FakeSearchSeriesByStringOperation(OperationQueue operationQueue,
                                             DispatchQueue dispatchQueue, 
                                             FibeTimer fibeTimer)
    {
        super(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public void setCallback(SearchOperationCallback callback)
    {
        // Forwards the typed SearchOperationCallback to DelayedSimpleOperation's setter to satisfy
        // SearchSeriesByStringOperation.
        super.setCallback(callback);
    }

    @Override
    protected SearchOperationResult simpleExecute()
    {
        List<SearchResultItem> searchResults = new ArrayList<>();
        // New fake channels are created on each run from the inherited operationQueue and
        // dispatchQueue fields. Results keep the order in which the four channels are created
        // here.
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannelGOT(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannel24(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeChannelSesameStreet(operationQueue, dispatchQueue)));
        searchResults.add(createSearchItemFromFakeChannel(new FakeAllNetworkAvailabilityChannel(operationQueue, dispatchQueue)));
        return SearchOperationResult.createSuccess(searchResults);
    }

    /**
     * Copies series-level identifiers from the channel, so every result describes the channel's
     * single series rather than any scheduled program.
     */
    private SeriesSearchResultItem createSearchItemFromFakeChannel(BaseFakeChannel fakeChannel)
    {
        SeriesSearchResultItemImpl series = new SeriesSearchResultItemImpl();
        series.setChannelId(fakeChannel.getChannelId());
        series.setSeriesId(fakeChannel.getSeriesId());
        series.setPvrSeriesId(fakeChannel.getPvrSeriesId());

        // createArtworkList takes a ProgramInfo, so a new one is built here with its two title
        // fields set, not taken from any schedule item.
        FakeProgramInfoGenerator.ProgramInfo info = new FakeProgramInfoGenerator.ProgramInfo();
        info.title = "";
        info.episodeTitle = "";

        series.setArtworkList(fakeChannel.createArtworkList(info));
        // The title comes from the channel's series title, not from the ProgramInfo used for
        // artwork.
        series.setTitle(fakeChannel.getSeriesTitle());

        return series;
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult()
    {
        return new SearchOperationResult();
    }

}
