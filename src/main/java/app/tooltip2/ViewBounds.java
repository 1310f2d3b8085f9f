/*
 * Records a view's screen rectangle at construction. A view at (100, 200), 50 wide and 30 high,
 * gives left 100, right 150, top 200 and bottom 230. Later moves are not reflected.
 */
package app.tooltip2;

import android.view.View;

/**
 * Stores the on-screen bounds of a view.
 *
 */
public class ViewBounds {
    public int left;
    public int right;
    public int bottom;
    public int top;

    public ViewBounds(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        this.left = locations[0];
        this.right = left + view.getWidth();
        this.top = locations[1];
        this.bottom = top + view.getHeight();
    }
}
