/*
 * Polls the status of a QR-code scan login through ResultTaskManager and turns each reply into a
 * ScanState that is reported to one listener. startPolling sends a single request, and its
 * callback decides whether to queue the next one. PollHandler turns that queued message back into
 * a startPolling call 3000 ms later, so polling runs as a chain of one request at a time.
 * pollGeneration is shared between cancelPoll and those callbacks, so a reply that arrives after
 * cancellation does not restart the chain. mode only selects which failure event is tracked.
 */
package com.evdavan.pay.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.LoginResult;
import com.evdavan.pay.common.StatsParams;
import com.evdavan.pay.task.LoginRequest;
import com.evdavan.pay.task.RequestTask;
import com.evdavan.pay.task.ResultTaskManager;
import com.evdavan.pay.util.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ScanLoginController {
    private ScanState state;
    private ScanLoginController.PollHandler handler;
    private ScanLoginController.StatusListener listener;
    private final int mode;
    /**
     * Counter raised by cancelPoll. Each startPolling call captures it, so a callback can tell
     * whether it belongs to a cancelled chain.
     */
    private int pollGeneration;

    public ScanLoginController(Context context, int mode) {
        this.state = ScanState.INIT;
        this.listener = null;
        this.handler = new ScanLoginController.PollHandler(context);
        this.mode = mode;
    }

    public static ScanLoginController.PollHandler getHandler(ScanLoginController controller) {
        return controller.handler;
    }

    public static void schedulePoll(ScanLoginController controller, String uuid) {
        controller.sendPollMessage(uuid);
    }

    // Queries the QR code status again after a delay
    private void sendPollMessage(String uuid) {
        Message msg = this.handler.obtainMessage(1, uuid);
        this.handler.sendMessageDelayed(msg, 3000L);
    }

    public static int getMode(ScanLoginController controller) {
        return controller.mode;
    }

    public void cancelPoll() {
        // The increment comes first so that a request already in flight sees a different
        // generation when it returns and skips rescheduling. removeMessages then drops a poll that
        // is only queued. Messages with what 2 stay queued.
        this.pollGeneration++;
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }

    }

    public void startPolling(final Context context, final String uuid) {
        // Captured once per request. For example, if 3 is captured and cancelPoll moves the field
        // to 4, every comparison in this request's callbacks fails and no further poll is queued.
        final int generation = this.pollGeneration;
        RequestTask requestTask = (new RequestTask.RequestBuilder())
                .setProvider(new ResultTaskManager.ResultProvider() {
                    @Override
                    public ApiResponse<LoginResult> request() {
                        return (new LoginRequest(context)).send(uuid);
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginResult> response) {
                        super.onSuccess(response);
                        LoginResult result = response.getData();
                        // A success reply with status 0 ends polling as LOGIN_SUCCESS. Any other
                        // status in a success reply changes nothing and queues no further poll.
                        if (result != null && result.getStatus() == 0) {
                            ScanLoginController.this.updateState(ScanState.LOGIN_SUCCESS, result);
                        }

                    }

                    @Override
                    public void onFailure(ApiResponse<LoginResult> response) {
                        super.onFailure(response);
                        HashMap<String, String> params = StatsParams.getParams();
                        // Failure codes drive the state machine: 100 means scanned, 101 means
                        // waiting, 102 means expired, and any other code means a retry plus a
                        // tracked failure event.
                        switch (response.getCode()) {
                            case 100:
                                ScanLoginController.this.updateState(ScanState.SCANNED, response.getData());
                                // Status 0 keeps polling while in SCANNED. Status 1 stops polling
                                // and queues what 2, which PollHandler turns into PAY_COMPLETE
                                // 3000 ms later without any generation check. Other statuses just
                                // leave the state at SCANNED.
                                if (response.getData().getStatus() == 0) {
                                    if (generation == ScanLoginController.this.pollGeneration) {
                                        ScanLoginController.schedulePoll(ScanLoginController.this, uuid);
                                    }
                                } else if (response.getData().getStatus() == 1) {
                                    ScanLoginController.getHandler(ScanLoginController.this).sendEmptyMessageDelayed(2, 3000L);
                                }
                                break;
                            case 101:
                                ScanLoginController.this.updateState(ScanState.WAITING, response.getData());
                                if (generation == ScanLoginController.this.pollGeneration) {
                                    ScanLoginController.schedulePoll(ScanLoginController.this, uuid);
                                }
                                break;
                            // Nothing is rescheduled after EXPIRED, so polling resumes only
                            // through a new startPolling call.
                            case 102:
                                ScanLoginController.this.updateState(ScanState.EXPIRED, response.getData());
                                break;
                            default:
                                // Unknown codes retry on the same 3000 ms cadence. The failure
                                // event is tracked only for mode 0 or 1, with the numeric code as
                                // errorCode.
                                if (generation == ScanLoginController.this.pollGeneration) {
                                    ScanLoginController.schedulePoll(ScanLoginController.this, uuid);
                                }
                                if (ScanLoginController.getMode(ScanLoginController.this) == 0) {
                                    params.put("errorCode", Integer.toString(response.getCode()));
                                    EventTracker.getInstance().track(context, "scanLoginQRCodeFail", params);
                                } else if (ScanLoginController.getMode(ScanLoginController.this) == 1) {
                                    params.put("errorCode", Integer.toString(response.getCode()));
                                    EventTracker.getInstance().track(context, "scanIAPQRCodeFail", params);
                                }
                        }

                    }

                    @Override
                    public boolean shouldShowError() {
                        return false;
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        // Network errors, including a null reply, retry under the same generation
                        // check.
                        if (generation == ScanLoginController.this.pollGeneration) {
                            ScanLoginController.schedulePoll(ScanLoginController.this, uuid);
                        }
                    }
                }).build();
        ResultTaskManager.getInstance().execute(context, requestTask);
    }

    public void updateState(ScanState state, LoginResult result) {
        // Repeating a state, such as WAITING on every 101 reply, does not notify the listener
        // again, and the new result is dropped in that case.
        if (!this.state.equals(state)) {
            this.state = state;
            if (this.listener != null) {
                this.listener.onStateChanged(state, result);
            }
        }

    }

    public void setListener(ScanLoginController.StatusListener listener) {
        this.listener = listener;
    }

    public interface StatusListener {
        void onStateChanged(ScanState state, LoginResult result);
    }

    public enum ScanState {
        INIT,
        WAITING,
        EXPIRED,
        SCANNED,
        LOGIN_SUCCESS,
        PAY_COMPLETE
    }

    public class PollHandler extends Handler {
        /**
         * The weak reference keeps a queued poll from holding the Context alive. Once the
         * reference is cleared, incoming messages are ignored and the chain stops.
         */
        private WeakReference<Context> contextRef;

        public PollHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.contextRef.get() == null) {
                return;
            }

            // 1: poll the QR code status, 2: payment finished
            switch (message.what) {
                case 1:
                    // obj is the uuid that sendPollMessage stored, so every poll in a chain asks
                    // about the same code. The Context passed on is the one held here.
                    String uuid = (String) message.obj;
                    ScanLoginController.this.startPolling((Context) this.contextRef.get(), uuid);
                    break;
                case 2:
                    ScanLoginController.this.updateState(ScanState.PAY_COMPLETE, null);
            }

        }
    }
}
