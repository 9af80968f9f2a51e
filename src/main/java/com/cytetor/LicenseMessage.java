package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMessageException;

public final class LicenseMessage
{
	public ServerInfo serverInfo;
	public int version, allowPrint, allowCopy, allowSave, maxCount, allowShare, legacyCode, allowOffline, allowRecord, trialFlag, maxUsage, allowStream,
			allowExport, allowEdit, allowDevice, flagsA, flagB, flagC, flagD, flagE, minVersion;
	public long validUntil, startTime, endTime, trialSeconds, expiryTime, sequence;
	public String licenseKey, owner, product, extraInfo;
	private int parseDepth = 0;

	public LicenseMessage (VersionNumber platformVersion, String msg) throws DRMInvalidMessageException
	{
		String[] s1;
		s1 = AnalyticsRecorder.split(msg, Constants.FIELD_DELIMITER);
		if (s1.length < 7) throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
		try
		{
			validUntil = Long.parseLong (s1[parseDepth++]);
			version = Integer.parseInt (s1[parseDepth++]);
			flagsA = 0;
			maxCount = 1000000;
			startTime = -1;
			endTime = -1;
			licenseKey = "";
			allowPrint = 0;
			allowCopy = 1;
			allowSave = 1;
			allowShare = 0;
			allowOffline = 0;
			allowRecord = 0;
			trialSeconds = 0;
			trialFlag = 0;
			maxUsage = 999999999;
			allowStream = 1;
			expiryTime = -1;
			allowExport = 1;
			allowEdit = 1;
			owner = "";
			allowDevice = 0;
			product = "";
			flagB = 0;
			flagC = 0;
			minVersion = -1;
			flagD = 0;
			flagE = 0;
			extraInfo = "Yes";
			if(platformVersion.isAtLeast("3.1.0"))
			{
				flagsA = Integer.parseInt (s1[parseDepth++]);
				legacyCode = Integer.parseInt (s1[parseDepth++]);
				sequence = Long.parseLong (s1[parseDepth++]);
				if(platformVersion.isAtLeast("3.2.0"))
				{
					maxCount = Integer.parseInt (s1[parseDepth++]);
					startTime = Long.parseLong (s1[parseDepth++]);
					endTime = Long.parseLong (s1[parseDepth++]);
					serverInfo = new ServerInfo (s1[parseDepth++], s1[parseDepth++], Integer.parseInt (s1[parseDepth++]));
					licenseKey = s1[parseDepth++];
					allowPrint = Integer.parseInt (s1[parseDepth++]);
					if(allowPrint != 0 && allowPrint != 1)throw new NumberFormatException();
					allowCopy = Integer.parseInt (s1[parseDepth++]);
					if(allowCopy != 0 && allowCopy != 1)throw new NumberFormatException();
					allowSave = Integer.parseInt (s1[parseDepth++]);
					if(allowSave != 0 && allowSave != 1)throw new NumberFormatException();
					allowShare = Integer.parseInt (s1[parseDepth++]);
					if(allowShare != 0 && allowShare != 1)throw new NumberFormatException();
					if(platformVersion.isAtLeast("3.3.0"))
					{
						allowOffline = Integer.parseInt (s1[parseDepth++]);
						if(allowOffline != 0 && allowOffline != 1)throw new NumberFormatException();
						allowRecord = Integer.parseInt (s1[parseDepth++]);
						if(allowRecord != 0 && allowRecord != 1)throw new NumberFormatException();
						trialSeconds = Long.parseLong (s1[parseDepth++]);
						trialFlag = Integer.parseInt (s1[parseDepth++]);
						if(trialFlag != 0 && trialFlag != 1)throw new NumberFormatException();
						maxUsage = Integer.parseInt (s1[parseDepth++]);
						if(platformVersion.isAtLeast("4.0.0"))
						{
							allowStream = Integer.parseInt (s1[parseDepth++]);
							if(allowStream != 0 && allowStream != 1)throw new NumberFormatException();
							expiryTime = Long.parseLong (s1[parseDepth++]);
							allowExport = Integer.parseInt (s1[parseDepth++]);
							if(allowExport != 0 && allowExport != 1)throw new NumberFormatException();
							allowEdit = Integer.parseInt (s1[parseDepth++]);
							if(allowEdit != 0 && allowEdit != 1)throw new NumberFormatException();
							owner = s1[parseDepth++];
							allowDevice = Integer.parseInt (s1[parseDepth++]);
							if(allowDevice != 0 && allowDevice != 1)throw new NumberFormatException();
							if(platformVersion.isAtLeast("4.0.1.0"))
							{
								product = s1[parseDepth++];
								if(platformVersion.isAtLeast("4.0.2.1"))
								{
									flagB = Integer.parseInt (s1[parseDepth++]);
									if(flagB != 0 && flagB != 1)throw new NumberFormatException();
									flagC = Integer.parseInt (s1[parseDepth++]);
									if(flagC != 0 && flagC != 1)throw new NumberFormatException();
									if(platformVersion.isAtLeast("4.0.2.5"))
									{
										minVersion = Integer.parseInt (s1[parseDepth++]);
										if(platformVersion.isAtLeast("4.1.1.0"))
										{
											flagD = Integer.parseInt (s1[parseDepth++]);
											flagE = Integer.parseInt (s1[parseDepth++]);
											if(platformVersion.isNewerThan("4.2.1.0.41720"))
											{
												extraInfo = s1[parseDepth++];
											}
										}
									}
								}
							}
						}
					}
				}
				else serverInfo = new ServerInfo (s1[parseDepth++], s1[parseDepth++], Integer.parseInt (s1[parseDepth++]));
			}
			else
			{
				legacyCode = Integer.parseInt (s1[parseDepth++]);
				sequence = Integer.parseInt (s1[parseDepth++]);
				serverInfo = new ServerInfo (s1[parseDepth++], s1[parseDepth++], Integer.parseInt (s1[parseDepth++]));
			}
		}
		catch (NumberFormatException e)
		{
			throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
		}
	}
}
