/*
 * Holds the settings for one tooltip. Builder takes the required context, anchor, parent, text and
 * mode and fills defaults for the rest. The Tooltip constructor copies every Builder field.
 * arrowPosition 0, 1 and 2 are read by isArrowTop, isArrowBottom and isArrowCenter.
 */
package app.tooltip2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import uk.co.mxdata.munichmetro.R;

public class Tooltip {

    @NonNull
    public Context context;
    @NonNull
    public View anchor;
    @NonNull
    public ViewGroup parent;
    @NonNull
    public CharSequence text;
    public int mode;
    public int arrowPosition;
    public int gravity;
    public int backgroundColor;
    public int flags;
    @StyleRes
    public int style;
    @NonNull
    public String tag;
    public int maxWidth;
    /** Text alignment: 0 centred, 1 start, 2 end. */
    public int align;

    /**
     * Builder has no align field, so align is left at 0 (centred).
     */
    public Tooltip(Tooltip.Builder builder) {
        this.context = builder.context;
        this.anchor = builder.anchor;
        this.parent = builder.parent;
        this.text = builder.text;
        this.mode = builder.mode;
        this.arrowPosition = builder.arrowPosition;
        this.gravity = builder.gravity;
        this.backgroundColor = builder.backgroundColor;
        this.flags = builder.flags;
        this.style = builder.style;
        this.tag = builder.tag;
        this.maxWidth = builder.maxWidth;
    }

    /**
     * Any arrowPosition other than 0, 1 or 2 makes all three checks false.
     */
    public boolean isArrowTop() {
        return this.arrowPosition == 0;
    }

    public boolean isArrowBottom() {
        return 1 == this.arrowPosition;
    }

    public boolean isArrowCenter() {
        return 2 == this.arrowPosition;
    }

    public static class Builder {
        @NonNull
        public Context context;
        @NonNull
        public View anchor;
        @NonNull
        public ViewGroup parent;
        @NonNull
        public CharSequence text;
        public int mode;
        public int arrowPosition;
        public int gravity;
        public int backgroundColor;
        public int flags;
        @StyleRes
        public int style;
        @NonNull
        public String tag;
        public int maxWidth;

        public Builder(@NonNull Context context, @NonNull View anchor, @NonNull ViewGroup parent,
                @NonNull CharSequence text, int mode) {
            this.context = context;
            this.anchor = anchor;
            this.parent = parent;
            this.text = text;
            this.mode = mode;
            this.arrowPosition = 0;
            this.gravity = 0;
            // The colour is resolved once, at build time, from the context's resources.
            this.backgroundColor = context.getResources().getColor(R.color.colorBackground);

            // Other defaults: arrow at top (0), gravity 0, flags 1, tag "generic", maxWidth 50.
            this.flags = 1;
            this.style = R.style.TooltipDefaultStyle;
            this.tag = "generic";
            this.maxWidth = 50;
        }
    }
}
