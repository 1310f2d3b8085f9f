package app.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the search list picks its place.
 */
public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchFragment fragment;

    public SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.pick(position);
    }
}
