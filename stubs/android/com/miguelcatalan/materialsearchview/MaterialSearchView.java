/*
 * Builds its tint, a single-line field and a hidden suggestion list in code, with none of the
 * voice, back or clear buttons that the library's view has. Showing and closing change visibility
 * at once, where the library animates the view as it opens.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for com.miguelcatalan:materialsearchview, which no registry serves: a search field with a
 * suggestion list under it and a tint over the screen, with only what MainActivity calls. Its
 * private fields mSuggestionsListView, mAdapter and mTintView keep the names MainActivity reaches.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText mSearchSrcTextView;
    private final ListView mSuggestionsListView;
    private ListAdapter mAdapter;
    private final View mTintView;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private boolean submit = false;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTintView = new View(context);
        mTintView.setBackgroundColor(0x99000000);
        mTintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        addView(mTintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setHint("Search");
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setBackgroundColor(Color.WHITE);
        mSearchSrcTextView.setTextColor(Color.BLACK);
        mSearchSrcTextView.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setBackgroundColor(Color.WHITE);
        mSuggestionsListView.setVisibility(GONE);
        column.addView(mSuggestionsListView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryChangeListener != null)
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSubmitQuery();
                return true;
            }
        });
        mSuggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery((String) mAdapter.getItem(position), submit);
            }
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    /** With true, tapping a suggestion submits it as the query. */
    public void setSubmitOnClick(boolean submit) {
        this.submit = submit;
    }

    public void setSuggestions(String[] suggestions) {
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, suggestions);
        mSuggestionsListView.setAdapter(mAdapter);
        if (suggestions.length > 0) {
            mSuggestionsListView.setVisibility(VISIBLE);
            mTintView.setVisibility(VISIBLE);
        } else {
            dismissSuggestions();
        }
    }

    public void dismissSuggestions() {
        mSuggestionsListView.setVisibility(GONE);
    }

    /** The item opens the search view when tapped. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        mTintView.setVisibility(VISIBLE);
        mSearchSrcTextView.requestFocus();
        if (mSearchViewListener != null)
            mSearchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (getVisibility() != VISIBLE)
            return;
        dismissSuggestions();
        setVisibility(GONE);
        if (mSearchViewListener != null)
            mSearchViewListener.onSearchViewClosed();
    }

    public void setQuery(CharSequence query, boolean submit) {
        mSearchSrcTextView.setText(query);
        mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        if (submit)
            onSubmitQuery();
    }

    /** A listener that returns false leaves the default: the search view closes. */
    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query.toString()))
                closeSearch();
        }
    }
}
