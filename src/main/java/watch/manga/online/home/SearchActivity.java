/*
 * Lets the user type a keyword and shows the matching manga from a SearchLoader in a RecyclerView.
 * A search starts from the keyboard search action or the search button. Both normalize the text
 * into searchKeyword and call searchManga, which hides the keyboard and starts or restarts loader
 * 2345 with the keyword in a Bundle. onCreateLoader shows the progress layout and clears the
 * adapter. onLoadFinished passes the result to showResults, which hides the progress layout and
 * adds items only when the result has no error.
 */
package watch.manga.online.home;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import unnamed.LoaderResult;
import unnamed.SearchLoader;

import watch.manga.online.BaseActivity;
import watch.manga.online.R;
import watch.manga.online.core.models.MangaHeader;
import watch.manga.online.home.adapter.SearchAdapter;

public class SearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edtSearch)
    public EditText edtSearch;

    @BindView(R.id.imgRemove)
    ImageView imgRemove;

    @BindView(R.id.rcvBase)
    RecyclerView rcvBase;

    @BindView(R.id.btnSearch)
    TextView btnSearch;

    @BindView(R.id.layoutProgressBar)
    protected RelativeLayout layoutProgressBar;

    SearchAdapter adapter;

    /**
     * Holds the last submitted keyword after trimming and replacing each space with an underscore.
     * For example, " a b  c " becomes "a_b__c", because each inner space is replaced on its own.
     */
    public String searchKeyword = "";

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void setupSearchList() {

        rcvBase.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchAdapter(this);
        rcvBase.setAdapter(adapter);

        // Only IME_ACTION_SEARCH is handled. Returning true consumes that action, while any other
        // action returns false and keeps the editor's default behavior.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean isEnter = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = v.getText().toString().trim().replaceAll(" ", "_");
                    searchManga(searchKeyword);
                    isEnter = true;
                }
                return isEnter;
            }
        });

    }

    /**
     * On error the list stays as onCreateLoader cleared it, so a failed search shows an empty
     * list. The progress layout is hidden in both cases.
     */
    public void showResults(Loader<LoaderResult<MangaHeader>> loader, LoaderResult<MangaHeader> dataSource) {
        layoutProgressBar.setVisibility(View.GONE);
        if (!dataSource.hasError()) {
            adapter.addItems(dataSource.getData());
        }
    }

    void searchManga(String searchKey) {
        // The keyboard is hidden first so it does not cover the results.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);

        Bundle args = new Bundle();
        args.putString("key", searchKey);
        // initLoader is used when no loader with this id exists yet. Otherwise restartLoader
        // replaces the old loader using the new args, because initLoader would reuse the existing
        // loader and ignore them.
        Loader loader = getLoaderManager().getLoader(2345);
        if (loader == null) {
            loader = getLoaderManager().initLoader(2345, args, this);
        } else {
            loader = getLoaderManager().restartLoader(2345, args, this);

        }
        // forceLoad is called explicitly so the search runs at once, whichever of the two calls
        // produced the loader.
        loader.forceLoad();
    }


    @OnClick(R.id.btnSearch)
    void btnSearchClick() {
        // The button path skips a field whose text is exactly empty. Text made only of spaces
        // still passes and becomes an empty keyword after trim.
        if (!edtSearch.getText().toString().equals("")) {
            searchKeyword = edtSearch.getText().toString().trim().replaceAll(" ", "_");
            searchManga(searchKeyword);
        }
    }


    @OnTextChanged(R.id.edtSearch)
    void edtSearchTextChanged(CharSequence s) {
        // The clear and search buttons are visible only while the field holds text.
        if (s.toString().equals("")) {
            imgRemove.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
        } else {
            imgRemove.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imgRemove)
    void imgRemoveClick() {
        // Setting empty text fires the text watcher, which then hides both buttons.
        edtSearch.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        setupToolbar();
        setupSearchList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item finishes the activity. Every item id, handled or not, returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;

        }

        return true;
    }

    @Override
    public Loader<LoaderResult<MangaHeader>> onCreateLoader(int id, Bundle args) {
        // Runs for both initLoader and restartLoader, so each new search shows the progress layout
        // and drops the previous results. The key is read from the Bundle built in searchManga.
        layoutProgressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        return new SearchLoader(this, args.getString("key"), "network/mangakakalot");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw callback data is cast to LoaderResult<MangaHeader>, the result type declared by
        // onCreateLoader.
        showResults(loader, (LoaderResult<MangaHeader>) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
