package game.task;

import android.os.MessageQueue;

import com.eldanex.gamesdk.CloudGameService;

/** Once the caller's thread is idle after init, configures the crash report; runs once. */
public final class IdleInitTask implements MessageQueue.IdleHandler {
    public final CloudGameService service;

    public IdleInitTask(CloudGameService service) {
        this.service = service;
    }

    @Override
    public boolean queueIdle() {
        CloudGameService.initCrashReport(service);
        return false;
    }
}
