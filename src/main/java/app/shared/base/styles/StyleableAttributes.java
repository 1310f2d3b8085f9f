package app.shared.base.styles;

import uk.co.mxdata.munichmetro.R;

/**
 * The attribute sets of the app's own views, as R declares them.
 */
public final class StyleableAttributes {

    /** SchematicView's attributes in R's order: walking colour, line colour, segment type. */
    public static final int[] SCHEMATIC_VIEW = R.styleable.SchematicView;
}
