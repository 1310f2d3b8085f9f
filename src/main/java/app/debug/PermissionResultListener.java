package app.debug;

import app.permission.PermissionHelper;

/**
 * The answer to the debug screen's location check: the menu when granted, else the denied message.
 */
public final class PermissionResultListener implements PermissionHelper.Callback {
    public final DebugFragment fragment;

    public PermissionResultListener(DebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        fragment.refreshContent(granted);
    }
}
