/*
 * Each edit of the search field reaches the fragment's filter, which rebuilds the shown places and
 * the list's rows from the field's whole text.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the search list as the user types.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Filtering waits for the finished edit, so the two callbacks above can stay empty;
        // clearing the field lists every place again.
        fragment.filter(text.toString());
    }
}
