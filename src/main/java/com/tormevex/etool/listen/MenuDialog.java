/*
 * Builds a three-column GridView of plain text cells from the given strings, places it in an
 * AlertDialog and shows it. A tap calls the caller's listener first, with a position equal to the
 * index into items, and only then dismisses the dialog.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * A dialog that lays its items out in a grid; a tap reports the item and closes the dialog.
 */
public class MenuDialog {

    public static void openGridMenu(Activity activity, String[] items, final AdapterView.OnItemClickListener listener) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(grid).create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
