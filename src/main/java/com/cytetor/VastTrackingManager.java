package com.cytetor;

import com.cytetor.android.imc.IMCConf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The VastTrackingManager class manages a running list of current VAST tracking HttpTransactions.
 */
public final class VastTrackingManager implements MediaPlayerController
{
	private ArrayList trackers;
	/**
	 * This is the id of the thread that constructs the manager.
	 */
	private long threadId = Thread.currentThread().getId();
	private IMCConf imcConf;
	private DrmAgent adContext;
	private static String logTag;
	private volatile boolean cleaning;
	private int trackingFlags;

	/**
	 * Constructs a new VastTrackingManager.
	 * @param tracking_flags Tracking flags passed on to each tracking transaction.
	 */
	public VastTrackingManager(IMCConf imcConf, DrmAgent adContext, int tracking_flags)
	{
		// logTag is static, so each new manager replaces the tag used by all instances.
		logTag = "VastTrackingManager-Thread:" + threadId;
		this.imcConf		= imcConf;
		this.adContext		= adContext;
		trackingFlags	= tracking_flags;
		trackers		= new ArrayList();
	}

	/**
	 * Issue a VAST impression for each impression URL of the ad.
	 * @param vastAd The VastAd currently playing
	 */
	public final synchronized void doImpression(AdBase vastAd)
	{
		// Once cancelAll has run, no new impressions start. cleaning is never cleared in this
		// class.
		if (cleaning)
		{
			Logger2.debug(logTag, "ignore doImpression call - in cleaning state");
			return;
		}

		/* check if ad exists */
		if (vastAd == null)
		{
			Logger2.error(logTag, "cannot send impression - vast ad is null");
			return;
		}

		/* send an impression request for each impression present in the VAST feed */
		Iterator impressionsIterator = vastAd.impressions.iterator();
		Impression impression;
		HttpTransaction transaction;
		String impValue;
		while (impressionsIterator.hasNext())
		{
			impression = (Impression)impressionsIterator.next();
			impValue = impression.url;
			// Null or empty impression URLs are skipped.
			if (impValue != null && !impValue.isEmpty())
			{
				/* kick off thread and monitor it */
				transaction = new HttpTransaction(impValue, RequestType.IMPRESSION, imcConf,
						adContext, trackingFlags);
				// relatedTransaction points at the transaction itself.
				transaction.relatedTransaction = transaction;
				// The transaction is added before start so that a quick completion can find it in
				// the list and remove it.
				synchronized (trackers)
				{
					trackers.add(transaction);
				}
				transaction.setListener(this);
				transaction.start();
			}
		}
	}

	/**
	 * Cancel all VAST tracking transactions in the list.
	 */
	public final synchronized void cancelAll()
	{
		// This is set before stopping, so notifications that arrive during stopAndJoin leave the
		// list alone while it is being iterated.
		synchronized (trackers)
		{
			cleaning = true;
		}

		Iterator trackersIterator = trackers.iterator();
		while (trackersIterator.hasNext())
		{
			Utils.stopAndJoin((HttpTransaction)(trackersIterator.next()));
		}
	}

	/**
	 * Removes the reporting tracking transaction from the list of current transactions.
	 * @param type The type of VAST tracking request
	 * @param result The result of the tracking call
	 * @param url The URL called
	 * @param headers The headers received
	 * @param tag The tracking instance that was used for this call
	 */
	@Override
	public final void onAmpTransactionNotification(RequestType type,
			int result, String url, String headers, Object tag)
	{
		// Removal is skipped during cleanup so the list is not changed under the cancelAll loop.
		synchronized (trackers)
		{
			if (!cleaning)
				trackers.remove(tag);
		}
	}

	@Override
	public final String getMainMediaUid() { return null; }
	@Override
	public final int getPlayerType() { return 0; }
	@Override
	public final String getSTSToken() { return null; }
}
