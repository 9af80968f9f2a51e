/*
 * Task that tears down the owner's player in a fixed order: stop, reset, release, cleanup, then a
 * completion log.
 */
package com.cytetor;

final class PlayerCleanup implements Runnable
{
	private PlayerConfig owner;

	PlayerCleanup(PlayerConfig owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.stop();
		owner.reset();
		owner.release();
		owner.cleanUpPlayer(null);
		Logger2.info(owner.logTag, "done cleaning up player");
	}
}
