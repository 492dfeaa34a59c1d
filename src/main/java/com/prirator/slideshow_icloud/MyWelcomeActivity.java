/*
 * Runs a two-page welcome slideshow on a ViewPager. onCreate builds a WelcomeConfig with two pages
 * and copies those pages into a WelcomeState. It inflates the bottom bar and gathers the buttons,
 * indicator, background, decoration and page list into `pages`. That list is set up with the state
 * and registered as the pager's page listener. Navigation uses the state's right-to-left flag and
 * start position. Finishing records in shared preferences that the screen has run and returns
 * RESULT_OK, and back presses step back, finish or cancel.
 */
package com.prirator.slideshow_icloud;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.stephentuso.welcome.WelcomeUtils;
import com.stephentuso.welcome.WelcomeBackgroundView;
import com.stephentuso.welcome.WelcomeViewPagerIndicator;
import com.stephentuso.welcome.WelcomeItemList;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentManager;

import com.stephentuso.welcome.ButtonPage;
import com.stephentuso.welcome.ColorSpec;
import welcome.PageClickListener;
import com.stephentuso.welcome.PageDecoration;
import com.stephentuso.welcome.ViewPage;
import com.stephentuso.welcome.WelcomeConfig;
import com.stephentuso.welcome.WelcomePage;
import com.stephentuso.welcome.WelcomePageBase;
import com.stephentuso.welcome.WelcomePageItem;
import com.stephentuso.welcome.WelcomePagerAdapter;
import com.stephentuso.welcome.WelcomeState;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class MyWelcomeActivity extends AppCompatActivity {
    /**
     * Replaced with a fresh list in onCreate, so items only count if they are added after that
     * point.
     */
    public WelcomeItemList pages = new WelcomeItemList(new WelcomePage[0]);
    public WelcomePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Despite its name this holds the WelcomeState; its config field carries the options. It must
     * be set before any navigation method runs.
     */
    public WelcomeState welcomeConfig;

    /**
     * A page whose view is null gets no click listener and is never added to `pages`, so missing
     * buttons in a layout are skipped.
     */
    public final void addPage(WelcomePageBase pageView, View.OnClickListener clicker) {
        View view = pageView.view;
        if (view != null) {
            view.setOnClickListener(clicker);
            this.pages.add(pageView);
        }
    }

    public final void finishWelcome() {
        // The has-run preference key is "welcome_screen_has_run" plus the class key, and commit
        // writes it synchronously before the result is set.
        String welcomeKey = WelcomeUtils.getKey(getClass());
        SharedPreferences defaultPreferences = getSharedPreferences("com.stephentuso.welcome", MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean("welcome_screen_has_run".concat(welcomeKey), true).commit();
        // The launching intent is reused as the result, with the class key added as
        // "welcome_screen_key".
        Intent returnIntent = getIntent();
        returnIntent.putExtra("welcome_screen_key", WelcomeUtils.getKey(getClass()));
        setResult(RESULT_OK, returnIntent);
        finish();
        // The exit animation is applied after finish(); -1 means none, and onCreate sets fade_out,
        // so the fade normally runs.
        int exitAnimation = this.welcomeConfig.config.exitAnimation;
        if (exitAnimation != -1) {
            overridePendingTransition(R.anim.nothing, exitAnimation);
        }
    }

    public final int getNextPage() {
        // Example: on page 1, left-to-right gives 2 and right-to-left gives 0.
        return this.viewPager.getCurrentItem() + (this.welcomeConfig.isRightToLeft() ? -1 : 1);
    }

    public final int getPreviousPage() {
        return this.viewPager.getCurrentItem() + (this.welcomeConfig.isRightToLeft() ? 1 : -1);
    }

    public final boolean goToPreviousPage() {
        // Going back is refused once the previous page would pass the start position. Example:
        // left-to-right, start 0, current 0, previous -1 < 0 returns false.
        if (!this.welcomeConfig.isRightToLeft() ? getPreviousPage() < this.welcomeConfig.getStartPosition() : getPreviousPage() > this.welcomeConfig.getStartPosition()) {
            return false;
        }
        this.viewPager.setCurrentItem(getPreviousPage());
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flags allow swipe-to-dismiss, finish on back and back navigation, and -1 means no
        // exit animation until one is set below.
        WelcomeConfig builder = new WelcomeConfig();
        WelcomeItemList builderPages = builder.pages = new WelcomeItemList(new WelcomePageItem[0]);
        builder.allowSwipeToDismiss = true;
        builder.allowFinishOnBack = true;
        builder.allowBackNavigation = true;
        builder.exitAnimation = -1;
        builder.swipeEnabled = true;
        builder.indicatorEnabled = true;
        builder.layoutResId = R.layout.wel_bottom_standard;
        builder.context = this;
        // The background color comes from a theme attribute, falling back to colorPrimary.
        int fallbackColor = ContextCompat.getColor(this, R.color.welcome_fallback_background);
        TypedValue typedValue = new TypedValue();
        int themeColor;
        if (getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            themeColor = typedValue.data;
        } else {
            themeColor = fallbackColor;
        }
        // If the app attribute does not resolve, or resolves to exactly the fallback color, the
        // platform colorPrimary is tried next.
        if (themeColor == fallbackColor) {
            TypedValue primaryValue = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.colorPrimary, primaryValue, true)) {
                themeColor = primaryValue.data;
            }
        }
        ColorSpec themeBackground = new ColorSpec();
        themeBackground.color = themeColor;
        builder.defaultBackgroundColor = themeBackground;
        int pageColor = ContextCompat.getColor(this, R.color.welcome_page_background);
        ColorSpec pageBackground = new ColorSpec();
        pageBackground.color = pageColor;
        builder.defaultBackgroundColor = pageBackground;
        String firstTitle = getString(R.string.welcome_page1_title);
        String firstDescription = getString(R.string.welcome_page1_description);
        WelcomePageItem firstPage = new WelcomePageItem(R.drawable.welcome_page1_image, firstTitle, firstDescription);
        AbstractCollection firstPageList = builder.pages;
        // Each page's index is the list size before it is added, so the first page gets 0 and the
        // second gets 1. A page without its own background takes the current default.
        firstPage.index = firstPageList.size();
        if (firstPage.backgroundColor == null) {
            firstPage.backgroundColor = builder.defaultBackgroundColor;
        }
        firstPageList.add(firstPage);
        String secondTitle = getString(R.string.welcome_page2_title);
        String secondDescription = getString(R.string.welcome_page2_description);
        WelcomePageItem secondPage = new WelcomePageItem(R.drawable.welcome_page2_image, secondTitle, secondDescription);
        AbstractCollection secondPageList = builder.pages;
        secondPage.index = secondPageList.size();
        if (secondPage.backgroundColor == null) {
            secondPage.backgroundColor = builder.defaultBackgroundColor;
        }
        secondPageList.add(secondPage);
        builder.exitAnimation = android.R.anim.fade_out;
        WelcomeState state = new WelcomeState();
        state.config = builder;
        // builderPages is the same list as builder.pages, so the state gets its own copy of both
        // pages.
        WelcomeItemList statePages = new WelcomeItemList(new WelcomePageItem[0]);
        state.pageList = statePages;
        statePages.addAll(builderPages);
        // A config with no pages stops here, before the view is created.
        if (statePages.size() == 0) {
            throw new IllegalStateException("0 pages; at least one page must be added");
        }
        state.config.getClass();
        // For right-to-left the page order is reversed so the pager mirrors it.
        if (state.isRightToLeft()) {
            Collections.reverse(statePages);
        }
        this.welcomeConfig = state;
        // Passing null rather than savedInstanceState means no saved fragment state is restored.
        // The state is assigned before this because the adapter and navigation read it.
        super.onCreate(null);
        setContentView(R.layout.wel_activity_welcome);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new WelcomePagerAdapter(this, supportFragmentManager);
        this.viewPager = findViewById(R.id.wel_view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // `pages` now collects the controls and views that react to page changes, not the content
        // pages.
        this.pages = new WelcomeItemList(new WelcomePage[0]);
        FrameLayout frameLayout = findViewById(R.id.wel_bottom_frame);
        // The bottom bar layout from the config is inflated into the bottom frame, and the buttons
        // are looked up in it next.
        View.inflate(this, this.welcomeConfig.config.layoutResId, frameLayout);
        this.welcomeConfig.config.getClass();
        View skipButtonView = findViewById(R.id.wel_button_skip);
        ButtonPage skipButton = new ButtonPage(skipButtonView, 2);
        skipButton.animated = true;
        addPage(skipButton, new PageClickListener(this, 0));
        View previousButtonView = findViewById(R.id.wel_button_prev);
        addPage(new ViewPage(previousButtonView), new PageClickListener(this, 1));
        View nextButtonView = findViewById(R.id.wel_button_next);
        ButtonPage nextButton = new ButtonPage(nextButtonView, 1);
        nextButton.animated = true;
        addPage(nextButton, new PageClickListener(this, 2));
        View doneButtonView = findViewById(R.id.wel_button_done);
        ButtonPage doneButton = new ButtonPage(doneButtonView, 0);
        doneButton.animated = true;
        // The done button starts hidden; INVISIBLE rather than GONE keeps its layout space.
        if (doneButtonView != null) {
            // Hidden with INVISIBLE so the view still takes up layout space.
            doneButtonView.setVisibility(View.INVISIBLE);
        }
        addPage(doneButton, new PageClickListener(this, 3));
        // The optional bar buttons only get click listeners and are not added to `pages`.
        View barFirstButton = findViewById(R.id.wel_button_bar_first);
        if (barFirstButton != null) {
            barFirstButton.setOnClickListener(new PageClickListener(this, 4));
        }
        View barLastButton = findViewById(R.id.wel_button_bar_last);
        if (barLastButton != null) {
            barLastButton.setOnClickListener(new PageClickListener(this, 5));
        }
        WelcomeViewPagerIndicator viewPagerIndicator = findViewById(R.id.wel_pager_indicator);
        if (viewPagerIndicator != null) {
            this.pages.add(viewPagerIndicator);
        }
        WelcomeBackgroundView backgroundView = findViewById(R.id.wel_background_view);
        PageDecoration pageDecoration = new PageDecoration();
        ArrayList pageItems = this.pages;
        // The background, decoration and state page list are appended last, then setup gives every
        // item the same state.
        WelcomePage[] welcomePageArr = {backgroundView, pageDecoration, this.welcomeConfig.pageList};
        pageItems.getClass();
        pageItems.addAll(Arrays.asList(welcomePageArr));
        this.pages.setup(this.welcomeConfig);
        // Register the page list as a page change listener of the pager.
        ViewPager pager = this.viewPager;
        WelcomeItemList pageListener = this.pages;
        if (pageListener != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        // The pager starts at the state's start position. Calling onPageSelected directly makes
        // every item react to that first page even if the pager reports no change.
        this.viewPager.setCurrentItem(this.welcomeConfig.getStartPosition());
        this.pages.onPageSelected(this.viewPager.getCurrentItem());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewPager welcomeViewPager = this.viewPager;
        if (welcomeViewPager != null) {
            // Removing the page listeners releases the `pages` list from the pager; the null check
            // covers onCreate failing before the pager was found.
            welcomeViewPager.clearOnPageChangeListeners();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        this.welcomeConfig.config.getClass();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back first tries to step to the previous page, and only when that is refused does it
        // consider finishing.
        if (this.welcomeConfig.config.allowBackNavigation && goToPreviousPage()) {
            return;
        }
        WelcomeConfig welcomeConfig = this.welcomeConfig.config;
        // With the flags set in onCreate this branch is taken, so back on the first page finishes
        // with RESULT_OK.
        if (welcomeConfig.allowSwipeToDismiss && welcomeConfig.allowFinishOnBack) {
            finishWelcome();
            return;
        }
        Intent returnIntent = getIntent();
        returnIntent.putExtra("welcome_screen_key", WelcomeUtils.getKey(getClass()));
        // Otherwise the caller gets RESULT_CANCELED with the same class key as finishWelcome.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }
}
