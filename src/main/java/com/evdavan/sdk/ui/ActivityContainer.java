package com.evdavan.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.login.ServiceTermsFragment;

/**
 * Page that shows one SDK fragment: the fragment class comes in the intent, and the intent's
 * other extras become the fragment's arguments.
 */
public class ActivityContainer extends BaseFragmentActivity {

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, ActivityContainer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", fragmentClass);
        return intent;
    }

    /** A web page in the SDK's web view. */
    public static Intent createWebIntent(Context context, String url) {
        Intent intent = createIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_url_to_load", url);
        return intent;
    }

    public static Intent createUrlIntent(Context context, String url) {
        return createWebIntent(context, url);
    }

    /** The notice an under-age login gets, with the text the server sent. */
    public static void openAgeLimitPage(Context context, String terms) {
        Intent intent = createIntent(context, ServiceTermsFragment.class);
        intent.putExtra("sevice_terms_url", terms);
        context.startActivity(intent);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.remove("fragmentClazz");
            fragmentBundle = extras;
        }
    }

    @Override
    public void initView() {
        startFragment(fragmentClass, fragmentBundle);
    }
}
