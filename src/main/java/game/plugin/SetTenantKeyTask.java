package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

/** Queued while the crash-catch plug-in is not installed; forwards the value once it is. */
public final class SetTenantKeyTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String tenantKey;

   public SetTenantKeyTask(GameSdkHolder gameSdkHolder, String tenantKey) {
      super("setTenantKey");
      this.owner = gameSdkHolder;
      this.tenantKey = tenantKey;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setTenantId(tenantKey);
   }
}
