/*
 * Task that caches the owner's current player position as an int, uses 0 when no player exists,
 * and logs the value.
 */
package com.cytetor;

final class PositionUpdater implements Runnable
{
	private PlayerConfig owner;

	PositionUpdater(PlayerConfig owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (owner.player != null)
			owner.playerPosition = (int)owner.player.getPosition();
		else
			owner.playerPosition = 0;

		Logger2.debug(owner.logTag, "position is " + owner.playerPosition);
	}
}
