package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetUserIdTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String userId;


   /**
    * The user id is passed unchanged to owner.crashCatch when runImpl executes.
    */
   public SetUserIdTask(GameSdkHolder gameSdkHolder, String userId) {
      super("setUserId");
      this.owner = gameSdkHolder;
      this.userId = userId;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setUserId(userId);

   }
}
