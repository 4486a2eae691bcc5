package com.wellevia.activity.widget;

import android.app.Fragment;
import android.content.Intent;

/**
 * Headless fragment that starts an outside activity for a result and passes the result on.
 */
public class ResultFragment extends Fragment {
    private ActivityFragmentHelper.ActivityResultListener resultListener;

    public void setResultListener(ActivityFragmentHelper.ActivityResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
