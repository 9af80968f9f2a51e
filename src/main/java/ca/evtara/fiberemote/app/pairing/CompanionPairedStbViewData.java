/*
 * Copies an SDK PairedSTB's name, USN, account id and derived type into final fields when it is
 * built, so later changes to the SDK object do not show through this serializable value.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.mypairings.StbViewData;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;

import java.io.Serializable;

public class CompanionPairedStbViewData implements StbViewData, Serializable
{
   private final String friendlyName;
   private final StbType stbType;
   private final String usn;
   private final String tvAccountId;

   public CompanionPairedStbViewData(PairedSTB stb)
   {
      this.friendlyName = stb.getFriendlyName();
      this.stbType = getStbType(stb);
      this.usn = stb.getUsn();
      this.tvAccountId = stb.getTvAccountId();
   }

   /**
    * The type comes from the STB info: a disk present gives PVR, no disk gives Remote, and missing
    * STB info leaves Unknow.
    */
   private StbType getStbType(PairedSTB stb)
   {
      StbType type = StbType.Unknow;

      if (stb != null)
      {
         STBInfo stbInfoCopy = stb.getSTBInfo();
         if (stbInfoCopy != null)
         {
            if (stbInfoCopy.isDiskPresent())
            {
               type = StbType.PVR;
            }
            else
            {
               type = StbType.Remote;
            }
         }
      }
      return type;
   }

   @Override
   public String getName()
   {
      return friendlyName;
   }

   @Override
   public String getUsn()
   {
      return usn;
   }

   @Override
   public String getTvAccountId()
   {
      return tvAccountId;
   }
}
