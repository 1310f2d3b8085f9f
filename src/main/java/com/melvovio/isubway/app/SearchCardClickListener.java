package com.melvovio.isubway.app;

import android.os.Bundle;
import android.view.View;

import app.navigation.MainNavigator;
import app.services.AppServices;
import app.tooltip.TooltipManager;

/**
 * A tap on the search card opens search for the journey's next end. It is counted, so that the
 * search tip is no longer offered.
 */
public final class SearchCardClickListener implements View.OnClickListener {
    public static final SearchCardClickListener instance = new SearchCardClickListener();

    @Override
    public void onClick(View view) {
        TooltipManager.getInstance().addToCount("search_tapped_count");
        Bundle args = new Bundle();
        args.putBoolean("ARG_journey", true);
        ((MainNavigator) AppServices.instance.navigator).openSearch(args);
    }
}
