package menu;

import android.content.Context;

import com.android.internal.view.menu.ActionMenuItem;

/**
 * Library piece merged into ActionClickListener (kind 1): the toolbar's home item.
 */
public final class ToolbarMenuItem extends ActionMenuItem {

    public ToolbarMenuItem(Context context, CharSequence title) {
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}
