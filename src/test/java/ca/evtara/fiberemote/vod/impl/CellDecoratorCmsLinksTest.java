package ca.evtara.fiberemote.vod.impl;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page a link cell leads to, for a link node stored with a relative path.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class CellDecoratorCmsLinksTest
{
    @Test
    public void aRelativeLinkLeadsToThePageUnderTheItemsBaseUrl() throws Exception
    {
        // The cells take their artwork services from the started app.
        new MediaJobsDriver().start();
        CmsLinkNodeImpl linkNode = new CmsLinkNodeImpl();
        linkNode.title = "Movies";
        linkNode.path = "movies";

        List<Cell> cells = new CellDecoratorGenre("http://cms.example/items/").synchronousCreateCellsFromList(Collections.singletonList(linkNode));

        assertEquals(RouteUtil.createCmsPageQueryPageRoute("Movies", "http://cms.example/items/movies"), cells.get(0).getTargetRoute());
    }
}
