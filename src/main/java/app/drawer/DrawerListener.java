package app.drawer;

/**
 * A screen shown in one of the home screen's drawers. The drawer host tells every such screen when
 * either drawer opens or closes, with the drawer's side; each screen acts on its own side only.
 */
public interface DrawerListener {
    void onDrawerOpened(DrawerSide side);

    void onDrawerClosed(DrawerSide side);
}
