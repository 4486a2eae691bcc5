package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

/** Queued while the crash-catch plug-in is not installed; forwards the value once it is. */
public final class SetRecordIdTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String recordId;

   public SetRecordIdTask(GameSdkHolder gameSdkHolder, String recordId) {
      super("setRecordId");
      this.owner = gameSdkHolder;
      this.recordId = recordId;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setRecordId(recordId);
   }
}
