/*
 * Serves two roles, picked by the starting intent. With a fragment class from createIntent it
 * hosts that fragment; without one, as start launches it, it opens the ZXing scanner. The scan
 * result comes back in onActivityResult and is handed to GameCommonImpl.validateQrCode, and the
 * activity closes.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.gamecommon.GameCommonImpl;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Scans a PC's login QR code (start) and hosts the page that confirms it (createIntent with
 * PcLoginConfirmFragment). A scanned value goes to GameCommonImpl.validateQrCode, which opens the
 * confirm page again through createIntent.
 */
public class ScanCodeActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        // The fragment class travels as a Serializable extra and the arguments as a bundle, both
        // read back in onIntentReceived.
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("KEY_BUNDLE", bundle);
        return intent;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        // NEW_TASK lets a context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
        // A missing bundle leaves fragmentBundle as it was.
        if (bundle != null) {
            fragmentBundle = bundle;
        }
    }

    @Override
    public void initView() {
        // No fragment class means scan mode; the scanner's answer arrives in onActivityResult.
        if (fragmentClass == null) {
            new IntentIntegrator(this).setOrientationLocked(false).setBeepEnabled(false).initiateScan();
            return;
        }
        startFragment(fragmentClass, fragmentBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the answer is not the scanner's, so the base class handles it.
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Null contents mean no code was read. The activity closes either way, so validation gets
        // the application context, which outlives it.
        if (result.getContents() != null) {
            new GameCommonImpl().validateQrCode(getApplicationContext(), result.getContents());
        }
        finish();
    }
}
