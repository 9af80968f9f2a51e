/*
 * Background task that copies the packaged cap XML resource into the owning config's library
 * directory. Any IO or manifest failure is logged under the owner's tag and not rethrown.
 */
package com.cytetor;

import java.io.IOException;

final class CapXmlCopier implements Runnable
{
	private PlayerConfig owner;

	CapXmlCopier(PlayerConfig owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		String targetDir = owner.getLibraryPath(owner.context) + "/";
		try
		{
			owner.copyResourceFile("cap", ".xml", 4, null, "visualon/",
					targetDir);
		}
		catch (IOException ioe)
		{
			Logger2.error(owner.logTag, "cap file copy failed " + ioe.toString());
		}
		catch (ManifestException me)
		{
			Logger2.error(owner.logTag, "cap file copy failed " + me.message);
		}
	}
}
