/*
 * Runs the contextual action bar while files are selected: it inflates menu_main, forces the
 * delete, share and forward items into the bar, and routes their clicks to static ViewFiles
 * helpers. When the mode ends by any route, it clears the adapter's selection and has ViewFiles
 * drop its action mode.
 */
package com.midevex.photogridmixer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

@TargetApi(11)
public class ActionModeCallback implements ActionMode.Callback {

    private Context context;
    private FileListAdapter listener;
    private List<Object> items;
    private boolean multiSelect;
    ViewFiles viewFiles;

    public ActionModeCallback(Context context, FileListAdapter listener, List<Object> items, boolean multiSelect) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.multiSelect = multiSelect;
        viewFiles = new ViewFiles();

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start; returning false here would cancel it.
        mode.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // The framework MenuItem.setShowAsAction exists only from API 11, so older devices go
        // through MenuItemCompat and keep the items in the overflow, while newer ones pin them in
        // the bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_delete), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_share), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_forward), MenuItemCompat.SHOW_AS_ACTION_NEVER);
        } else {
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete:

                // Unlike share and forward, this branch does not call mode.finish(), so any ending
                // of the mode is left to ViewFiles or the user.
                ViewFiles.deleteRows();

                break;
            case R.id.action_share:

                // Clearing first means the share list holds only the current selection, not URIs
                // gathered for an earlier share.
                ViewFiles.selectedUris.clear();

                ViewFiles.getSelectedFileToSend();

                // Finishing triggers onDestroyActionMode, which resets the selection.
                mode.finish();

                break;

            case R.id.action_forward:
                mode.finish();
                break;
            default:
                return false;

        }


        // Every handled item also reports false.
        return false;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs on every exit (menu action, back or done button), so highlighted rows reset however
        // the mode closed.
        listener.removeSelection();
        ViewFiles.setNullToActionMode();

    }
}
