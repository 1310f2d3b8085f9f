package app.tooltip;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

import app.WindowUtils;
import app.maps.data.ActionTarget;
import app.tooltip2.Tooltip;
import app.tooltip2.ViewBounds;

/**
 * View helpers for the map tips, and the target that receives actions started from the map page.
 */
public final class TooltipViewUtils {

    /** Receives the performance traces that the map page starts and stops. */
    public static ActionTarget actionTarget;

    /** Every key of the object, with its value as text. */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    public static boolean isRtl() {
        return WindowUtils.isRtl();
    }

    /** Gives the view the drawable as its background, tinted with the colour. */
    public static void setTintedBackground(View view, int drawable, int color) {
        Drawable background = view.getContext().getDrawable(drawable).mutate();
        background.setTint(color);
        view.setBackground(background);
    }

    /**
     * Where the tip starts, from the anchor's left edge: arrow position 0 centres the tip on the
     * anchor, 1 lines up their left edges and 2 their right edges.
     */
    public static int getHorizontalOffset(View view, Tooltip tooltip) {
        int spare = tooltip.anchor.getWidth() - view.getMeasuredWidth();
        if (tooltip.isArrowBottom()) {
            return 0;
        }
        return tooltip.isArrowCenter() ? spare : spare / 2;
    }

    /** A centred tip is kept inside the parent's padding, and narrowed when wider than that. */
    public static void adjustForTopArrow(TextView view, ViewGroup parent, Point point, ViewBounds parentBounds) {
        int left = parentBounds.left + parent.getPaddingLeft();
        int right = parentBounds.right - parent.getPaddingRight();
        if (view.getMeasuredWidth() > right - left) {
            applyWidth(view, right - left);
        }
        point.x = Math.max(left, Math.min(point.x, right - view.getMeasuredWidth()));
    }

    /** A tip lined up on the anchor's left edge is narrowed to end at the parent's inner right edge. */
    public static void adjustForBottomArrow(TextView view, ViewGroup parent, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        int right = parentBounds.right - parent.getPaddingRight();
        if (point.x + view.getMeasuredWidth() > right) {
            applyWidth(view, right - point.x);
        }
    }

    /** A tip lined up on the anchor's right edge is narrowed to start at the parent's inner left edge. */
    public static void adjustForCenterArrow(TextView view, ViewGroup parent, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        int left = parentBounds.left + parent.getPaddingLeft();
        if (point.x < left) {
            point.x = left;
            applyWidth(view, anchorBounds.right - left);
        }
    }

    /** Lays the tip out at this width and measures it again, so its height fits the wrapped text. */
    public static void applyWidth(TextView view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
