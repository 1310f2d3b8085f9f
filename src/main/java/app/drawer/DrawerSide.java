package app.drawer;

/** The home screen's drawers: Shortcuts on the left, About on the right. */
public enum DrawerSide {
    LEFT,
    RIGHT
}
