package game.plugin;

import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.utils.WLCGTaskRunnable;

public final class SetReportUrlDomainTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String reportDomain = WLCGSDKUrlConstant.CRASH_REPORT_URL_DOMAIN;


   public SetReportUrlDomainTask(GameSdkHolder gameSdkHolder) {
      // Passes 20 as the extra base-class argument, as SetForceOpenTask does. The domain is
      // WLCGSDKUrlConstant's, not taken from callers.
      super("setReportUrlDomain", 20);
      this.owner = gameSdkHolder;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setReportUrlDomain(this.reportDomain);
   }
}
