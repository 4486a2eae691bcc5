package game.plugin;

/** Starts the next install attempt after a failed one. */
public final class InstallRetryRunnable implements Runnable {
   public final GamePluginManager manager;

   public InstallRetryRunnable(GamePluginManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      // installing was set by the failed attempt; the retry is a new attempt.
      manager.installing = false;
      manager.initPlugin(null);
   }
}
