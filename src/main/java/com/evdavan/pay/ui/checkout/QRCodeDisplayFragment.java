/*
 * Shows the QR code of an order passed in the fragment arguments and polls the server until that
 * order is paid or three minutes have passed. onPrepare reads the order, and createContentView
 * injects the views and calls initTitle. initTitle either renders the code on the device through
 * QrCodeLoader or asks the server for an image sized to the ImageView. Once an image is shown,
 * startTimer records startTime and TimeoutHandler fires five seconds later; each firing polls the
 * order, a failed poll schedules the next firing, and a successful one reports state 2, sets
 * RESULT_OK and closes the page. The refresh link and onDestroyView act on the same pending
 * message.
 */
package com.evdavan.pay.ui.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.QRCodeOrder;
import com.evdavan.pay.task.LoginRequest;
import com.evdavan.pay.task.QrCodeLoader;
import com.evdavan.pay.task.RequestTask;
import com.evdavan.pay.task.ResultTaskManager;
import com.evdavan.pay.task.ResultTaskManager.ResultProvider;
import com.evdavan.pay.task.ResultTaskManager.SimpleResultCallback;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.util.BitmapUtils;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class QRCodeDisplayFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_pay_qr_code")
    private ImageView qrCodeImage;

    @ViewMapping(str_ID = "lib_pay_qr_code_invalid")
    private ViewGroup qrInvalidLayout;

    @ViewMapping(str_ID = "lib_pay_qr_code_tips_1")
    private TextView tipsText;

    @ViewMapping(str_ID = "lib_pay_qr_code_tips_no_jump")
    private TextView noJumpTipsText;

    private Dialog loadingDialog;

    private QRCodeOrder order;

    private PaySwitchListener listener;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can change the views
     * directly.
     */
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(Looper.getMainLooper());

    /**
     * Set by startTimer, and the three-minute limit counts from it; while it is still 0, any
     * firing finds the elapsed time far above the limit and shows the overtime tips at once.
     */
    private long startTime = 0;

    /**
     * Queries the order once; repeated polling comes only from onFailure rescheduling through
     * scheduleTimeout.
     */
    private void pollOrderStatus(final long orderId) {
        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<Void> request() {
                        return new LoginRequest(context).queryOrderStatus(orderId);
                    }
                })
                .setCallback(new SimpleResultCallback<Void>() {
                    @Override
                    public void onSuccess(ApiResponse<Void> result) {
                        super.onSuccess(result);
                        // Success ends the cycle, since nothing schedules a further firing here.
                        listener.setState(2);
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            finishPage(null);
                        }

                    }

                    @Override
                    public void onFailure(ApiResponse<Void> result) {
                        super.onFailure(result);
                        // Rescheduling only while attached stops a detached fragment from polling
                        // on.
                        if (getActivity() != null) {
                            scheduleTimeout();
                        }
                    }

                    @Override
                    public boolean shouldShowError() {
                        return false;
                    }
                })
                .build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    /**
     * Asks the server to render content as an image of the given pixel size, then decodes the
     * returned string into a Bitmap.
     */
    private void requestImage(String content, long orderId, int height, int width) {
        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<String> request() {
                        return new LoginRequest(context).requestQrCode(content, orderId, height, width);
                    }
                })
                .setCallback(new SimpleResultCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        super.onSuccess(result);
                        // 解码
                        Bitmap bitmap = BitmapUtils.decodeBitmap(result.getData());
                        // The dialog is dismissed and polling starts only once a bitmap is shown;
                        // a failed request only dismisses the dialog, so polling does not begin
                        // then.
                        if (bitmap != null) {
                            qrCodeImage.setImageBitmap(bitmap);
                            dismissLoadingDialog();
                            startTimer();
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<String> result) {
                        super.onFailure(result);
                        dismissLoadingDialog();
                    }
                })
                .build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    private void initTitle() {
        // Used as a format string with one argument, the pay name, once the switch below has
        // chosen it.
        String tipText = ResourceUtil.getString(context, "lib_pay_simulator_qr_code_tips_1");

        // order must already be set when createContentView runs; otherwise no image, tips or
        // refresh link are set up.
        if (order == null) {
            Log.e("QRCodeDisplayFragment", "QRCode Order is null!!!");
            return;
        }
        String payName = "";
        // Type 1022 may render locally and type 9 always asks the server; any other type loads no
        // image and leaves payName empty, so the tips are formatted with an empty name.
        switch (order.getPayType()) {
            case 1022:
                payName = ResourceUtil.getString(context, "lib_pay_alipay");
                // 加载二维码
                showLoadingDialog();
                // When no loader is needed, QrCodeLoader renders getQrContent on the device and
                // the timer starts from its success callback.
                if (!order.isLoaderNeeded()) {
                    QrCodeLoader.getInstance()
                            .with(context)
                            .load(qrCodeImage, order.getQrContent(), false, new QrCodeLoader.LoadCallback() {
                                @Override
                                public void onLoadSuccess() {
                                    dismissLoadingDialog();
                                    startTimer();
                                }
                            });
                } else {
                    // The view has no size before its first layout pass, so the sizes are read after it.
                    qrCodeImage.post(new Runnable() {
                        @Override
                        public void run() {
                            requestImage(order.getQrContent(), order.getOrderId(), qrCodeImage.getMeasuredHeight(), qrCodeImage.getMeasuredWidth());
                        }
                    });
                }
                break;
            case 9:
                payName = ResourceUtil.getString(context, "lib_pay_wechat");
                // 加载二维码
                showLoadingDialog();
                // Deferred for the same reason as in the 1022 branch, so the measured sizes are
                // non-zero.
                qrCodeImage.post(new Runnable() {
                    @Override
                    public void run() {
                        requestImage(order.getQrContent(), order.getOrderId(), qrCodeImage.getMeasuredHeight(), qrCodeImage.getMeasuredWidth());
                    }
                });
                break;
            default:
                Log.w("QRCodeDisplayFragment", "Unsupported pay type: " + order.getPayType());
                break;
        }
        tipsText.setText(String.format(tipText, payName));

        String content2 = getString2("lib_pay_click_refresh");
        SpannableString ss = new SpannableString(content2);
        // 设置前景颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9700")), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置下划线
        ss.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Drops the pending firing so the immediate poll does not run alongside a
                // scheduled one; startTime is left unchanged, so manual refreshes do not extend
                // the three-minute window.
                timeoutHandler.removeMessages(1000);
                pollOrderStatus(order.getOrderId());
            }

        }, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended, so the link follows whatever text the layout already gives this view.
        noJumpTipsText.append(ss);
        // 需要设置才能生效
        noJumpTipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showLoadingDialog() {
        // Built once and reused on later calls; tapping the dialog only dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(context, getString2("lib_pay_loading"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void startTimer() {
        startTime = System.currentTimeMillis();
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        // Removing first keeps at most one pending 1000 message, so a refresh click and a
        // scheduled firing cannot start two polling chains.
        timeoutHandler.removeMessages(1000);
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(1000), 5000);
    }

    private void showOvertimeTips() {
        // Clearing noJumpTipsText also removes the refresh link, and no firing is scheduled here,
        // so polling stops for good.
        qrInvalidLayout.setVisibility(View.VISIBLE);
        tipsText.setText(getString2("lib_pay_payment_overtime_tips"));
        noJumpTipsText.setText("");
    }

    @Override
    public View createContentView(View view) {
        view = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_qr_code_display"), null);
        ViewInjector.inject(this, view);
        initTitle();
        return view;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (getArguments() != null) {
            // Reads the key that PayTypeFragment writes for QR and IAP orders.
            order = getArguments().getParcelable("qr_code_order");
        }
    }

    public void setListener(PaySwitchListener listener) {
        this.listener = listener;
    }

    // 每5秒查询一次订单状态，超过3分钟显示超时提示
    public final class TimeoutHandler extends Handler {
        /**
         * Private, so only the enclosing fragment creates it, on the main looper.
         */
        private TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                // With instant responses, firings come at 5, 10, up to 180 seconds after
                // startTimer. At 180 s the elapsed 180000 ms is not greater than the limit, so it
                // still polls, and the firing at 185 s shows the overtime tips, giving 36 polls.
                // Server latency adds to each gap, because the next firing is scheduled only when
                // a poll fails.
                if (System.currentTimeMillis() - startTime > 180 * 1000) {
                    showOvertimeTips();
                } else {
                    pollOrderStatus(order.getOrderId());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending firing so handleMessage cannot poll or change views after they are
        // destroyed.
        timeoutHandler.removeMessages(1000);
    }
}
