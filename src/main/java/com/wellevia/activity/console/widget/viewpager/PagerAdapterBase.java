package com.wellevia.activity.console.widget.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the console's page adapters: the ViewPager adapter (pages are views).
 */
public abstract class PagerAdapterBase extends PagerAdapter {
}
