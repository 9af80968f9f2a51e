package com.cytetor;

import java.io.IOException;

/**
 * Background task that copies the packaged device XML resource into the owning config's library
 * directory. Any IO or manifest failure is logged under the owner's tag and is not rethrown.
 */
final class DeviceXmlCopier implements Runnable
{
	private PlayerConfig owner;

	DeviceXmlCopier(PlayerConfig owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		String targetDir = owner.getLibraryPath(owner.context) + "/";
		try
		{
			owner.copyResourceFile("device", ".xml", 1, null, "visualon/",
					targetDir);
		}
		catch (IOException ioe)
		{
			Logger2.error(owner.logTag, "device.xml file copy failed " + ioe.toString());
		}
		catch (ManifestException me)
		{
			Logger2.error(owner.logTag, "device.xml file copy failed " + me.message);
		}
	}
}
