package com.melvovio.isubway.app;

import android.view.View;

import app.tooltip.TooltipManager;

/**
 * A tap on the search card is counted, so that the search tip is no longer offered.
 */
public final class SearchCardClickListener implements View.OnClickListener {
    public static final SearchCardClickListener instance = new SearchCardClickListener();

    @Override
    public void onClick(View view) {
        TooltipManager.getInstance().addToCount("search_tapped_count");
    }
}
