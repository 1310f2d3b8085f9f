/*
 * Decides from counters kept in the "tooltipPrefs" SharedPreferences whether the map-tap,
 * destination or origin tip may appear, then builds, places, animates and counts a TextView tip
 * inside the root ViewGroup. The shared instance needs init(context) and a live rootRef before
 * anything shows, since hasValidViews gates both the checks and showTooltip. showTooltip clears
 * other tips through tooltipQueue, reuses a cached view by tag or builds a new one with a
 * background chosen from mode and arrowPosition, computes its translation, fades and scales it in,
 * and may start a dismiss timer. Each show increments that tip's counter and logs an analytics
 * event, and those counters feed the can-show rules on later checks.
 */
package app.tooltip;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.melvovio.analytics.AnalyticsManager;

import app.constants.TooltipIds;
import app.logging.Logger;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import app.tooltip2.DismissCountDownTimer;
import app.tooltip2.Tooltip;
import app.tooltip2.TooltipClickListener;
import app.tooltip2.ViewBounds;
import app.tooltip.TooltipViewUtils;
import app.util.StringUtils;

import java.lang.ref.WeakReference;

import uk.co.mxdata.munichmetro.R;

/**
 * Hands itself to the tooltip2 manager it owns in tooltipQueue as that manager's listener, so this
 * class is both the rule keeper and the callback target.
 */
public class TooltipManager implements app.tooltip2.TooltipManager.TooltipListener {

    public interface TooltipListener {

    }

    public static final String logTag = "b";

    public static final String TAG = logTag;

    public static TooltipManager instance;

    /**
     * Creates the instance on first call and returns that same object afterwards, so prefs,
     * contextRef and rootRef set by one caller are seen by every other caller.
     */
    public static TooltipManager getInstance() {
        if (instance == null) {
            instance = new TooltipManager();
        }
        return instance;
    }

    /**
     * Held weakly so the Context can still be collected; hasValidViews checks get() before each
     * use, and a cleared reference stops every show.
     */
    public WeakReference<Context> contextRef;

    /**
     * Captured once in init together with fontScale; only the mode 6 width branch of showTooltip
     * reads them, so later configuration changes are not seen unless init runs again.
     */
    public DisplayMetrics displayMetrics;

    public float fontScale;

    public CountDownTimer hideTimer;

    public TooltipListener listener;

    public SharedPreferences prefs;

    /** The same preferences as prefs. */
    public SharedPreferences preferences;

    /**
     * Serves both as the parent the tip views are added to and as the anchor in
     * showTooltipOnGroup. No method of this class assigns it; until it holds a live ViewGroup,
     * hasValidViews returns false and nothing is shown.
     */
    public WeakReference<ViewGroup> rootRef;

    /**
     * showTooltip relies on this object for hideAll, the viewsByTag cache, durationMs and the
     * timer slot that holds the dismiss countdown.
     */
    public app.tooltip2.TooltipManager tooltipQueue = new app.tooltip2.TooltipManager(this);

    /**
     * Never after two stations are selected. With the counter at 0 the tip is allowed; at exactly
     * 1 it is allowed again only while the map view count is exactly 5; at 2 or more
     * hasUserSeenTooltip is true and the answer is false.
     */
    public final boolean canShowDestinationTooltip() {
        if (this.hasUserTappedTwoStations()) {
            return false;
        } else if (this.getTooltipCount(3) == 1) {
            return this.getUserMapViewCount() == 5;
        } else {
            return !this.hasUserSeenTooltip(3);
        }
    }

    /**
     * Never once the map has been tapped or the tip has been shown twice. At count 0 it is
     * allowed; at count 1 it is allowed only after at least 5 map views, so count 1 with 7 views
     * gives true and with 3 views gives false.
     */
    public final boolean canShowMapTapTooltip() {
        StringBuilder tapLog = StringUtils.newBuilder("getUserMapTapCount = ");
        tapLog.append(this.prefs.getInt("map_tapped_count", 0));
        Logger.debug(logTag, tapLog.toString());
        if (this.prefs.getInt("map_tapped_count", 0) > 0) {
            return false;
        } else if (this.getTooltipCount(1) >= 2) {
            return false;
        } else if (this.getTooltipCount(1) == 0) {
            return true;
        } else {
            return this.getTooltipCount(1) < 2 && this.getUserMapViewCount() >= 5;
        }
    }

    /**
     * Same rule as canShowDestinationTooltip but on counter 4: allowed at 0, at exactly 1 only
     * when the map view count is exactly 5, and never at 2 or more.
     */
    public final boolean canShowOriginTooltip() {
        if (this.hasUserTappedTwoStations()) {
            return false;
        } else if (this.getTooltipCount(4) == 1) {
            return this.getUserMapViewCount() == 5;
        } else {
            return !this.hasUserSeenTooltip(4);
        }
    }

    /**
     * Shows at most one tip per call, in a fixed priority: map tap first, then destination, then
     * origin. Nothing happens when hasValidViews fails.
     */
    public void checkToShowMapBasedTooltip(AppViewModel appViewModel, MainController stationsSelectionController) {
        Logger.debug(logTag, "checkToShowMapBasedTooltip");
        if (this.hasValidViews()) {
            StringBuilder mapTapLog = StringUtils.newBuilder("checkToShowMapBasedTooltip canShowMapTapTooltip [");
            mapTapLog.append(this.canShowMapTapTooltip());
            mapTapLog.append("]");
            Logger.debug(logTag, mapTapLog.toString());
            // The map-tap tip needs both the station and the route panel closed; when either is
            // open the code falls through to the station-based tips.
            if (this.canShowMapTapTooltip() && !StringUtils.isPanelActive(appViewModel, "station") && !StringUtils.isPanelActive(appViewModel, "route")) {
                Logger.debug(logTag, "checkToShowMapBasedTooltip show map tap");
                this.showTooltipOnGroup(1, this.rootRef.get(), R.string.tooltip_map_tap);
            } else {
                StringBuilder destinationLog = StringUtils.newBuilder("checkToShowMapBasedTooltip canShowDestinationTooltip [");
                destinationLog.append(this.canShowDestinationTooltip());
                destinationLog.append("]");
                Logger.debug(logTag, destinationLog.toString());
                if (this.canShowDestinationTooltip() && StringUtils.isPanelActive(appViewModel, "station")) {
                    Logger.debug(logTag, "checkToShowMapBasedTooltip station info active");
                    // The destination tip only fits the TO direction and returns at once so the
                    // origin check below cannot also show a tip in the same call.
                    if (stationsSelectionController.getDirection().getValue() == MainController.Direction.TO) {
                        Logger.debug(logTag, "checkToShowMapBasedTooltip show destination");
                        this.showTooltipOnGroup(3, this.rootRef.get(), R.string.tooltip_destination);
                        return;
                    }
                }

                // Reached when the destination tip was not shown, whether its rule failed, the
                // station panel is closed or the direction is not TO.
                StringBuilder originLog = StringUtils.newBuilder("checkToShowMapBasedTooltip canShowOriginTooltip [");
                originLog.append(this.canShowOriginTooltip());
                originLog.append("]");
                Logger.debug(logTag, originLog.toString());
                if (this.canShowOriginTooltip() && StringUtils.isPanelActive(appViewModel, "station")) {
                    Logger.debug(logTag, "checkToShowMapBasedTooltip station info active");
                    if (stationsSelectionController.getDirection().getValue() == MainController.Direction.FROM) {
                        Logger.debug(logTag, "checkToShowMapBasedTooltip show origin");
                        this.showTooltipOnGroup(4, this.rootRef.get(), R.string.tooltip_origin);
                    }
                }

            }
        }
    }

    /**
     * Reads the int stored under TooltipIds.getKey(tooltipId), defaulting to 0 when absent; this
     * is the same counter that showTooltip increments after each show.
     */
    public final int getTooltipCount(int tooltipId) {
        StringBuilder countLog = StringUtils.newBuilder("getTooltipCount [");
        countLog.append(TooltipIds.getKey(tooltipId));
        countLog.append("] = ");
        countLog.append(this.prefs.getInt(TooltipIds.getKey(tooltipId), 0));
        Logger.debug(logTag, countLog.toString());
        return this.prefs.getInt(TooltipIds.getKey(tooltipId), 0);
    }

    /**
     * Returns exactly what getTooltipCount returns for the same id.
     */
    public final int getShownCount(int tooltipId) {
        return getTooltipCount(tooltipId);
    }

    /**
     * Adds one to a counter that the rules read, such as map_viewed_count. The host calls it when
     * the event that the counter names happens.
     */
    public final void addToCount(String key) {
        // A missing key reads as 0, so the first call stores 1. apply() updates the in-memory
        // values at once, so a rule check right after sees the new count.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * Counts stored under map_viewed_count, which addToCount("map_viewed_count") raises by one per
     * call; a missing key reads as 0.
     */
    public final int getUserMapViewCount() {
        StringBuilder viewLog = StringUtils.newBuilder("getUserMapViewCount = ");
        viewLog.append(this.prefs.getInt("map_viewed_count", 0));
        Logger.debug(logTag, viewLog.toString());
        return this.prefs.getInt("map_viewed_count", 0);
    }

    /**
     * Reads the same per-tip counter as getTooltipCount and treats any value above 0 as seen.
     */
    public final boolean hasUserSeenTooltip(int tooltipId) {
        StringBuilder seenLog = StringUtils.newBuilder("hasUserSeenTooltip [");
        seenLog.append(TooltipIds.getKey(tooltipId));
        seenLog.append("] = ");
        seenLog.append(this.prefs.getInt(TooltipIds.getKey(tooltipId), 0));
        Logger.debug(logTag, seenLog.toString());
        return this.prefs.getInt(TooltipIds.getKey(tooltipId), 0) > 0;
    }

    /**
     * Reads the two_stations_selected flag, false when absent; no method of this class writes it.
     */
    public final boolean hasUserTappedTwoStations() {
        StringBuilder tappedLog = StringUtils.newBuilder("hasUserTappedTwoStations = ");
        tappedLog.append(this.prefs.getBoolean("two_stations_selected", false));
        Logger.debug(logTag, tappedLog.toString());
        return this.prefs.getBoolean("two_stations_selected", false);
    }

    /**
     * Context is checked before the root, so when both are missing only "context null" is logged.
     */
    public final boolean hasValidViews() {
        if (this.contextRef != null && this.contextRef.get() != null) {
            if (this.rootRef != null && this.rootRef.get() != null) {
                return true;
            } else {
                Logger.error(logTag, "main frame null");
                return false;
            }
        } else {
            Logger.error(logTag, "context null");
            return false;
        }
    }

    /**
     * prefs and preferences end up pointing to one store opened with mode 0, the private mode;
     * init sets the context, font scale and display metrics but not rootRef.
     */
    public void init(Context context) {
        preferences = prefs = context.getSharedPreferences("tooltipPrefs", 0);
        contextRef = new WeakReference<>(context);
        fontScale = context.getResources().getConfiguration().fontScale;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * The view is only built when the anchor and parent are present and no view with this tip's
     * tag is cached. The counter update and analytics event at the end run whenever the
     * valid-views check passes, even if no view was built.
     */
    public final void showTooltip(int tooltipId, View anchor, int textRes, int mode, int gravity) {
        if (!this.hasValidViews()) {
            return;
        }

        // Clears tips the queue already shows before the new one is made, so the new tip does not
        // appear alongside an earlier one.
        this.tooltipQueue.hideAll();
        // The text is resolved from the string resource here, with the current Context, and the
        // mode passed in goes straight to the builder.
        Tooltip.Builder tBuilder = new Tooltip.Builder(this.contextRef.get(), anchor, this.rootRef.get(), this.contextRef.get().getText(textRes), mode);
        tBuilder.arrowPosition = 0;
        tBuilder.backgroundColor = this.contextRef.get().getResources().getColor(R.color.tooltip_background, null);
        tBuilder.gravity = gravity;
        // For mode 6, maxWidth ends up 40 whichever branch runs; the placement step reads it as a
        // percentage of the anchor's height rather than a width.
        if (mode == 6) {
            if (this.fontScale > 1.0F) {
                tBuilder.maxWidth = 40;
            } else if (this.displayMetrics.densityDpi > this.displayMetrics.xdpi) {
                tBuilder.maxWidth = 40;
            } else {
                tBuilder.maxWidth = 40;
            }
        }

        // The tag is the tip's preference key; it keys the viewsByTag cache and is set on the
        // view, so a second show of the same id takes the cached branch below.
        tBuilder.tag = TooltipIds.getKey(tooltipId);
        app.tooltip2.TooltipManager tTooltipQueue = this.tooltipQueue;
        Tooltip tTooltip = new Tooltip(tBuilder);
        View view = null;

        if (tTooltip.anchor == null) {
            Log.e(app.tooltip2.TooltipManager.TAG, "Unable to create a tip, anchor view is null");
        } else if (tTooltip.parent == null) {
            Log.e(app.tooltip2.TooltipManager.TAG, "Unable to create a tip, root layout is null");
        } else if (tTooltipQueue.viewsByTag.containsKey(tTooltip.tag)) {
            view = tTooltipQueue.viewsByTag.get(tTooltip.tag);
        } else {
            view = new TextView(tTooltip.context);
            ((TextView) view).setText(tTooltip.text);
            view.setVisibility(View.INVISIBLE);
            // Maps align 1 to START and 2 to END; 0 and every other value give CENTER.
            int align = tTooltip.align;
            int alignment;
            if (align != 0) {
                if (align != 1) {
                    if (align != 2) {
                        alignment = Gravity.CENTER;
                    } else {
                        alignment = Gravity.END;
                    }
                } else {
                    alignment = Gravity.START;
                }
            } else {
                alignment = Gravity.CENTER;
            }

            ((TextView) view).setGravity(alignment);
            ((TextView) view).setTextAppearance(tTooltip.style);
            // Mirror left/right placement for right-to-left layouts
            if (TooltipViewUtils.isRtl()) {
                // Only modes 3 and 4 swap; above, below and centred placements need no mirroring.
                int currentMode = tTooltip.mode;
                if (currentMode == 3) {
                    tTooltip.mode = 4;
                } else if (currentMode == 4) {
                    tTooltip.mode = 3;
                }
            }

            StringBuilder hideLog = StringUtils.newBuilder("hide = ");
            boolean arrowHidden;
            // arrowPosition 3 picks the arrowless background whatever the mode; the builder here
            // sets arrowPosition to 0, so that branch depends on what Tooltip does with it.
            if (tTooltip.arrowPosition == 3) {
                arrowHidden = true;
            } else {
                arrowHidden = false;
            }

            hideLog.append(arrowHidden);
            Log.d("tooltip", hideLog.toString());
            int arrowPosition = tTooltip.arrowPosition;
            if (arrowPosition == 3) {
                arrowHidden = true;
            } else {
                arrowHidden = false;
            }

            if (arrowHidden) {
                TooltipViewUtils.setTintedBackground(view, R.drawable.tooltip_no_arrow, tTooltip.backgroundColor);
            } else {
                // Background by mode: 0 and 1 pick from the down or up arrow drawables by
                // arrowPosition (0 centre, 1 and 2 the side variants), 3 and 4 pick a side arrow,
                // 5 and 6 use the arrowless one. In RTL the left and right drawables are swapped.
                // Any other mode, or arrowPosition beyond 2 in modes 0 and 1, leaves the
                // background unset.
                int tooltipMode = tTooltip.mode;
                int drawable;
                int color;
                if (tooltipMode != 0) {
                    if (tooltipMode != 1) {
                        if (tooltipMode != 3) {
                            if (tooltipMode != 4) {
                                if (tooltipMode != 5) {
                                    if (tooltipMode == 6) {
                                        TooltipViewUtils.setTintedBackground(view, R.drawable.tooltip_no_arrow, tTooltip.backgroundColor);
                                    }
                                } else {
                                    TooltipViewUtils.setTintedBackground(view, R.drawable.tooltip_no_arrow, tTooltip.backgroundColor);
                                }
                            } else {
                                color = tTooltip.backgroundColor;
                                if (!TooltipViewUtils.isRtl()) {
                                    drawable = R.drawable.tooltip_arrow_left;
                                } else {
                                    drawable = R.drawable.tooltip_arrow_right;
                                }

                                TooltipViewUtils.setTintedBackground(view, drawable, color);
                            }
                        } else {
                            color = tTooltip.backgroundColor;
                            if (!TooltipViewUtils.isRtl()) {
                                drawable = R.drawable.tooltip_arrow_right;
                            } else {
                                drawable = R.drawable.tooltip_arrow_left;
                            }

                            TooltipViewUtils.setTintedBackground(view, drawable, color);
                        }
                    } else if (arrowPosition != 0) {
                        if (arrowPosition != 1) {
                            if (arrowPosition == 2) {
                                if (!TooltipViewUtils.isRtl()) {
                                    drawable = R.drawable.tooltip_arrow_up_right;
                                } else {
                                    drawable = R.drawable.tooltip_arrow_up_left;
                                }

                                TooltipViewUtils.setTintedBackground(view, drawable, tTooltip.backgroundColor);
                            }
                        } else {
                            if (!TooltipViewUtils.isRtl()) {
                                drawable = R.drawable.tooltip_arrow_up_left;
                            } else {
                                drawable = R.drawable.tooltip_arrow_up_right;
                            }

                            TooltipViewUtils.setTintedBackground(view, drawable, tTooltip.backgroundColor);
                        }
                    } else {
                        TooltipViewUtils.setTintedBackground(view, R.drawable.tooltip_arrow_up, tTooltip.backgroundColor);
                    }
                } else if (arrowPosition != 0) {
                    if (arrowPosition != 1) {
                        if (arrowPosition == 2) {
                            color = tTooltip.backgroundColor;
                            if (!TooltipViewUtils.isRtl()) {
                                drawable = R.drawable.tooltip_arrow_down_right;
                            } else {
                                drawable = R.drawable.tooltip_arrow_down_left;
                            }

                            TooltipViewUtils.setTintedBackground(view, drawable, color);
                        }
                    } else {
                        color = tTooltip.backgroundColor;
                        if (!TooltipViewUtils.isRtl()) {
                            drawable = R.drawable.tooltip_arrow_down_left;
                        } else {
                            drawable = R.drawable.tooltip_arrow_down_right;
                        }

                        TooltipViewUtils.setTintedBackground(view, drawable, color);
                    }
                } else {
                    TooltipViewUtils.setTintedBackground(view, R.drawable.tooltip_arrow_down, tTooltip.backgroundColor);
                }
            }

            // Adding the view first gives it layout params, which modes 3 and 4 edit when the tip
            // would overflow, and measuring makes getMeasuredWidth and getMeasuredHeight usable
            // for placement.
            tTooltip.parent.addView(view);
            Point dPoint = new Point();
            ViewBounds aBounds = new ViewBounds(tTooltip.anchor);
            ViewBounds pBounds = new ViewBounds(tTooltip.parent);
            view.measure(-2, -2);
            int placementMode = tTooltip.mode;
            int minX;
            int offset;
            // Placement by mode: 0 puts the tip's bottom at the anchor's top, 1 its top at the
            // anchor's bottom, 3 left of the anchor and 4 right of it, both centred vertically, 5
            // at the anchor's vertical midpoint and 6 at a percentage of its height. Other modes
            // leave the point at 0,0.
            if (placementMode != 0) {
                if (placementMode != 1) {
                    if (placementMode != 3) {
                        if (placementMode != 4) {
                            if (placementMode != 5) {
                                if (placementMode == 6) {
                                    dPoint = new Point();
                                    minX = aBounds.left;
                                    dPoint.x = minX + TooltipViewUtils.getHorizontalOffset(view, tTooltip);
                                    if (tTooltip.isArrowTop()) {
                                        TooltipViewUtils.adjustForTopArrow((TextView) view, tTooltip.parent, dPoint, pBounds);
                                    } else if (tTooltip.isArrowBottom()) {
                                        TooltipViewUtils.adjustForBottomArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                                    } else if (tTooltip.isArrowCenter()) {
                                        TooltipViewUtils.adjustForCenterArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                                    }

                                    offset = tTooltip.maxWidth;
                                    minX = aBounds.top;
                                    // Mode 6 places the tip a percentage of the anchor's height
                                    // down, taking the percent from maxWidth: a height of 850
                                    // gives 850 * 40 / 100 = 340 px below the top.
                                    dPoint.y = minX + (aBounds.bottom - minX) * offset / 100;
                                }
                            } else {
                                dPoint = new Point();
                                minX = aBounds.left;
                                dPoint.x = minX + TooltipViewUtils.getHorizontalOffset(view, tTooltip);
                                if (tTooltip.isArrowTop()) {
                                    TooltipViewUtils.adjustForTopArrow((TextView) view, tTooltip.parent, dPoint, pBounds);
                                } else if (tTooltip.isArrowBottom()) {
                                    TooltipViewUtils.adjustForBottomArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                                } else if (tTooltip.isArrowCenter()) {
                                    TooltipViewUtils.adjustForCenterArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                                }

                                minX = aBounds.top;
                                // Mode 5 uses the anchor's midpoint: top 100 and bottom 300 give y
                                // = 100 + 200 / 2 = 200.
                                dPoint.y = minX + (aBounds.bottom - minX) / 2;
                            }
                        } else {
                            dPoint = new Point();
                            dPoint.x = aBounds.right;
                            ViewGroup group = tTooltip.parent;
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            // Room to the right of the anchor inside the parent's padding. With
                            // parent right 1080, padding 16, anchor right 800 and a 400 px tip,
                            // 800 + 400 = 1200 exceeds 1064, so the width is cut to 1080 - 16 -
                            // 800 = 264.
                            minX = pBounds.right - tTooltip.parent.getPaddingRight() - aBounds.right;
                            offset = dPoint.x;
                            if (view.getMeasuredWidth() + offset > pBounds.right - group.getPaddingRight()) {
                                params.width = minX;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                view.setLayoutParams(params);
                                TooltipViewUtils.applyWidth((TextView) view, params.width);
                            }

                            minX = aBounds.top;
                            // Centres the tip on the anchor: anchor height 100 and tip height 60
                            // give y = top + 20.
                            dPoint.y = minX + (tTooltip.anchor.getHeight() - view.getMeasuredHeight()) / 2;
                        }
                    } else {
                        dPoint = new Point();
                        // Mode 3 places the tip's right edge on the anchor's left edge. With
                        // anchor left 300, a 400 px tip and parent left 0 with padding 16, x =
                        // -100 falls below 16, so x becomes 16 and the width shrinks to 300 - 16 =
                        // 284.
                        dPoint.x = aBounds.left - view.getMeasuredWidth();
                        ViewGroup group = tTooltip.parent;
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        minX = pBounds.left + group.getPaddingLeft();
                        if (dPoint.x < minX) {
                            offset = aBounds.left - minX;
                            dPoint.x = minX;
                            params.width = offset;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setLayoutParams(params);
                            TooltipViewUtils.applyWidth((TextView) view, params.width);
                        }

                        minX = aBounds.top;
                        dPoint.y = minX + (tTooltip.anchor.getHeight() - view.getMeasuredHeight()) / 2;
                    }
                } else {
                    dPoint = new Point();
                    minX = aBounds.left;
                    dPoint.x = minX + TooltipViewUtils.getHorizontalOffset(view, tTooltip);
                    if (tTooltip.isArrowTop()) {
                        TooltipViewUtils.adjustForTopArrow((TextView) view, tTooltip.parent, dPoint, pBounds);
                    } else if (tTooltip.isArrowBottom()) {
                        TooltipViewUtils.adjustForBottomArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                    } else if (tTooltip.isArrowCenter()) {
                        TooltipViewUtils.adjustForCenterArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                    }

                    dPoint.y = aBounds.bottom;
                }
            } else {
                dPoint = new Point();
                minX = aBounds.left;
                dPoint.x = minX + TooltipViewUtils.getHorizontalOffset(view, tTooltip);
                if (tTooltip.isArrowTop()) {
                    TooltipViewUtils.adjustForTopArrow((TextView) view, tTooltip.parent, dPoint, pBounds);
                } else if (tTooltip.isArrowBottom()) {
                    TooltipViewUtils.adjustForBottomArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                } else if (tTooltip.isArrowCenter()) {
                    TooltipViewUtils.adjustForCenterArrow((TextView) view, tTooltip.parent, dPoint, aBounds, pBounds);
                }

                dPoint.y = aBounds.top - view.getMeasuredHeight();
            }

            minX = dPoint.x;
            int shiftedX;
            if (!TooltipViewUtils.isRtl()) {
                shiftedX = 0 + minX;
            } else {
                shiftedX = minX - 0;
            }

            dPoint.x = shiftedX;
            dPoint.y += 0;
            // Removing the parent's padding turns the target into the parent's content
            // coordinates, the space in which the added view is laid out.
            dPoint.x -= tTooltip.parent.getPaddingLeft();
            dPoint.y -= tTooltip.parent.getPaddingTop();
            ViewBounds tBounds = new ViewBounds(view);
            // Translation is the gap between the target point and where the view's bounds now lie,
            // so a target x of 200 with the view's left at 0 moves it 200 px right. In RTL the x
            // shift is negated.
            int deltaX = dPoint.x - tBounds.left;
            offset = dPoint.y - tBounds.top;
            if (!TooltipViewUtils.isRtl()) {
                minX = deltaX;
            } else {
                minX = -deltaX;
            }

            view.setTranslationX(minX);
            view.setTranslationY(offset);
            // A click is handed to the queue. Registering the tag in the cache makes later shows
            // of this id reuse this view rather than build another.
            view.setOnClickListener(new TooltipClickListener(tTooltipQueue));
            String tag = tTooltip.tag;
            view.setTag(tag);
            tTooltipQueue.viewsByTag.put(tag, view);
        }

        // Alpha and both scales run from 0 to 1 over the queue's durationMs; the overshoot
        // interpolator briefly passes full size before settling.
        if (view != null) {
            long duration = tTooltipQueue.durationMs;
            view.setAlpha(0.0F);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F),
                    PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F));
            showAnimator.setDuration(duration);
            showAnimator.setInterpolator(new OvershootInterpolator());
            showAnimator.start();
            // The tip's gravity value is read as a number of seconds: 6 gives a 6000 ms countdown
            // ticking every 1000 ms. The new timer replaces whatever the queue's timer field held;
            // 0 or less starts no timer.
            int dismissSeconds = tTooltip.gravity;
            if (dismissSeconds > 0) {
                tTooltipQueue.timer = new DismissCountDownTimer(tTooltipQueue, dismissSeconds * 1000, 1000L, view);
                tTooltipQueue.timer.start();
            }
        }

        // This is the counter the can-show rules read: a destination count going from 1 to 2 makes
        // canShowDestinationTooltip return false from then on.
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            String key = TooltipIds.getKey(tooltipId);
            editor.putInt(key, this.prefs.getInt(key, 0) + 1).apply();
        }

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        StringBuilder idBuilder = StringUtils.newBuilder("");
        idBuilder.append(TooltipIds.getAnalyticsName(tooltipId));
        String analyticsId = idBuilder.toString();
        // The event name is the fixed pattern with [ID] replaced by TooltipIds.getAnalyticsName
        // for this id.
        analytics.logEventToFirebase("Tooltips_[ID]_Shown".replace("[ID]", analyticsId));
    }

    /**
     * Uses the group as its own anchor with mode 6, so the tip has no arrow and sits 40 percent
     * down the group's height, and passes 6, which the show step reads as dismiss seconds.
     */
    public final void showTooltipOnGroup(int tooltipId, ViewGroup group, int textRes) {
        this.showTooltip(tooltipId, group, textRes, 6, 6);
    }
}
