/*
 * Stands in for a row that is still loading, holding only a title and the PagerList to advance.
 * attach asks that list for its next page when one was given; other Panel methods return null or
 * do nothing.
 */
package ca.evtara.fiberemote.dynamic.page.panel.model;

import ca.evtara.fiberemote.core.ui.dynamic.PagerList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Random;

/**
 * placeholder for loading rows
 */
public class LoadingRowPanel implements Panel {

	private final String title;

	/**
	 * Being transient, the list is skipped by Java serialization, so after deserialization it is
	 * null and attach does nothing.
	 */
	private final transient PagerList pagerList;

	public LoadingRowPanel(String title, PagerList pagerList) {
		this.title = title;
		this.pagerList = pagerList;
	}

	@Override
	public SCRATCHObservable<Boolean> isVisible() {
		return null;
	}

	@Override
	public void setIsVisible(Boolean newVisibleState) {

	}

	@Override
	public SCRATCHCancelable attach() {
		if (pagerList != null) {
			pagerList.next();
		}
		return null;
	}

	@Override
	public void detach() {

	}

	@Override
	public String getId() {
		// Each call yields a fresh random value, so repeated calls on the same panel give
		// different ids except by chance.
		return String.valueOf(new Random().nextLong());
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public CmsContentType getContentType() {
		return null;
	}
}
