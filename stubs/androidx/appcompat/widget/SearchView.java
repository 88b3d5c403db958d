package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for appcompat's SearchView (served only as an AAR): only the focus listener field
 * that UrlTitleFocusListener kind 0 reads.
 */
public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
    }
}
