/*
 * Overlay input bar that holds an EditText and a confirm button, starts invisible, and in show()
 * raises its content panel with an animation as the soft keyboard opens. Layout and view ids are
 * looked up by name at runtime through ResourceUtil. Every user action goes out through the single
 * InputActionListener held in listener. Callers set the listener, hint and text, then call show()
 * with the hosting Activity, which registers a keyboard height callback and opens the keyboard
 * shortly after.
 */
package com.brimemex.cloudgame.client_player.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brimemex.cloudgame.common.util.KeyboardUtils;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.ResourceUtil;

public class InputView extends LinearLayout {
    public static final String TAG = "InputView";

    public final EditText editText;
    public final View contentView;


    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is found by its resource name, so renaming it in resources breaks inflation
        // here; it is added before the findViewById calls below so they can find its children.
        View view = View.inflate(context, ResourceUtil.getLayoutId(context,"player_client_view_input"), null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        editText = findViewById(ResourceUtil.getIdId(context,"input_edittext"));
        contentView = findViewById(ResourceUtil.getIdId(context,"input_content"));

        // Confirm passes the trimmed text, so "  abc " arrives as "abc"; nothing happens while no
        // listener is set.
        findViewById(ResourceUtil.getIdId(context,"tv_confirm")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(editText.getText().toString().trim());
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    listener.onTouched();
                }
                // Returning false leaves the touch unconsumed, so the listener only observes it
                // and normal handling goes on.
                return false;
            }
        });
        // Hidden until show() is called.
        setVisibility(INVISIBLE);
    }

    /**
     * Public and may be null; both callbacks check it before use.
     */
    public InputView.InputActionListener listener;

    public void show(Activity activity) {
        setVisibility(VISIBLE);
        editText.requestFocus();

        Logger2.logInfo("InputView","动画---》"+contentView.getTranslationY());

        // The visible frame is captured once here and reused by every later keyboard callback of
        // this registration.
        final View decorView = activity.getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);


        KeyboardUtils.addKeyboardHeightListener(activity.getWindow(), new KeyboardUtils.KeyboardHeightListener() {

            // Keeps the last non-zero height, since a zero report means the keyboard has closed.
            public int keyboardHeight = 0;

            @Override
            public void onKeyboardHeightChanged(int height) {

                if (height != 0) {
                    keyboardHeight = height;
                }

                if (height != 0) {
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);
                    Log.i(TAG, "onGetKeyboardHeight: ------" + (visibleFrame.bottom - keyboardHeight - contentView.getMeasuredHeight() - (visibleFrame.bottom - contentView.getMeasuredHeight())));

                    // The end value reduces to -keyboardHeight because the visibleFrame.bottom and
                    // measured-height terms cancel; with an 800 px keyboard the panel animates
                    // from 800 to -800 over 100 ms.
                    ObjectAnimator.ofFloat(
                            contentView,
                            "translationY",
                            new float[]{keyboardHeight, visibleFrame.bottom - keyboardHeight - contentView.getMeasuredHeight() - (visibleFrame.bottom - contentView.getMeasuredHeight())}
                    ).setDuration(100).start();

                    setVisibility(View.VISIBLE);


                } else {
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);

                    // With a single value the animator starts from the current translationY, and
                    // the expression reduces to 0, so the panel slides back to its resting place
                    // when the keyboard closes.
                    ObjectAnimator.ofFloat(
                            contentView,
                            "translationY",
                            new float[]{ visibleFrame.bottom - contentView.getMeasuredHeight() - (visibleFrame.bottom - contentView.getMeasuredHeight()) }
                    ).setDuration(100).start();
                }
            }
        });


        // The keyboard is requested 100 ms after the view was made visible and given focus.
        editText.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.showSoftInput(editText);
            }
        }, 100);
    }


    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setOnInputActionListener(InputView.InputActionListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the cursor to the end of the new text.
     */
    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().toString().length());
    }

    public interface InputActionListener {

        void onConfirm(String text);

        void onTouched();
    }

}
