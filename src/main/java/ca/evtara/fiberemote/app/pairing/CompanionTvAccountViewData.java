/*
 * Groups paired STB view data under one TV account, passing address and id requests through to the
 * wrapped account.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.mypairings.StbViewData;

import java.util.ArrayList;
import java.util.List;

public class CompanionTvAccountViewData implements TvAccountViewData
{
   /**
    * Returned directly by getAssociatedPairedStbList, so callers fill and empty this list in
    * place; it starts empty.
    */
   private List<StbViewData> stbViewDatas = new ArrayList<StbViewData>();
   private final TvAccount tvAccount;

   public CompanionTvAccountViewData(TvAccount tvAccount)
   {
      this.tvAccount = tvAccount;
   }

   @Override
   public String getAddress()
   {
      return tvAccount.getAddress();
   }

   @Override
   public String getTvAccountId()
   {
      return tvAccount.getTvAccountId();
   }

   @Override
   public List<StbViewData> getAssociatedPairedStbList()
   {
      return stbViewDatas;
   }
}
