/*
 * Runs after a tooltip's fade-out ends, through FadeOutEndListener, to report which tooltip was
 * dismissed. It matches the view's tag, ignoring case, against the tags of the first five
 * TooltipIds types. For type 1 it may then show the search tooltip (type 2) on the HomeActivity's
 * searchCard, depending on stored counts. A matched tooltip that was dismissed by hand is also
 * sent to analytics.
 */
package app.tooltip2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;

import uk.co.mxdata.munichmetro.R;

import app.logging.Logger;
import app.constants.TooltipIds;

/**
 * Implementation of an AnimatorListenerAdapter used when dismissing a Tooltip. When the animation
 * finishes, it notifies the onboarding tooltip manager about the dismissed tooltip.
 *
 */
public class DismissAnimationListener extends AnimatorListenerAdapter {
    public final TooltipManager manager;
    public final View view;
    /**
     * True when the user tapped the tooltip (TooltipClickListener); false when the countdown timer
     * hid it.
     */
    public final boolean manual;

    public DismissAnimationListener(TooltipManager manager, View view, boolean manual) {
        this.manager = manager;
        this.view = view;
        this.manual = manual;
    }

    /**
     * Runs once the fade-out has ended. The manager's listener must be an
     * app.tooltip.TooltipManager, and its own listener a HomeActivity, or the casts throw.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TooltipManager.TooltipListener listener = manager.listener;
        // With no listener on the manager, nothing is reported, not even the error below.
        if ( listener != null ) {
            String tag = (String)view.getTag();
            app.tooltip.TooltipManager onboarding = (app.tooltip.TooltipManager) listener;
            Logger.debug(app.tooltip.TooltipManager.TAG, "tooltipDismissed [" + tag + "]");

            // Find the tooltip type whose tag matches the dismissed view, 0 if none does
            int[] types = TooltipIds.tooltipTypeValues();
            int type = 0;
            for (int index = 0; index < 5; index++) {
                if (TooltipIds.getTag(types[index]).equalsIgnoreCase(tag)) {
                    type = types[index];
                    break;
                }
            }

            // A matched type returns early; only an unmatched tag reaches the error log.
            if (type != 0) {
                app.tooltip.TooltipManager.TooltipListener onboardingListener = onboarding.listener;
                if (onboardingListener != null) {
                    HomeActivity activity = (HomeActivity) onboardingListener;
                    Logger.debug(HomeActivity.TAG, "onTooltipDismissed [" + TooltipIds.getTag(type) + "]");
                    app.tooltip.TooltipManager tooltips = app.tooltip.TooltipManager.getInstance();
                    Logger.debug(app.tooltip.TooltipManager.TAG, "showSearchTooltipIfNeeded");
                    if (type == 1) {
                        Logger.debug(app.tooltip.TooltipManager.TAG, "getUserTappedSearchCount = "
                                + tooltips.preferences.getInt("search_tapped_count", 0));
                        // The search tooltip is shown only if search was never tapped and it has
                        // been shown fewer than twice, and either it was never shown or type 1 has
                        // shown twice and search once. E.g. type1 = 2, type2 = 1 passes; type1 =
                        // 1, type2 = 1 fails because neither alternative holds.
                        if (tooltips.preferences.getInt("search_tapped_count", 0) <= 0
                                && tooltips.getShownCount(2) < 2
                                && (tooltips.getShownCount(2) == 0
                                || tooltips.getShownCount(1) == 2 && tooltips.getShownCount(2) == 1)) {
                            Logger.debug(app.tooltip.TooltipManager.TAG, "search can be shown");
                            Logger.debug(app.tooltip.TooltipManager.TAG, "showSearchTooltip");
                            tooltips.showTooltip(2, activity.searchCard, R.string.tooltip_search, 1, 6);
                        }
                    }
                }
                // Runs even when the onboarding listener is null. A type whose id is 7 logs
                // "Tooltips_7_ManuallySkipped".
                if (manual) {
                    AnalyticsManager.getInstance()
                            .logEventToFirebase("Tooltips_[ID]_ManuallySkipped"
                            .replace("[ID]", "" + TooltipIds.getId(type)));
                }
                return;
            }
            Logger.error(app.tooltip.TooltipManager.TAG, "tooltip type cannot be determined");
        }
    }
}
