/*
 * Shows a paged manga list. initViews loads page 1, and reaching the bottom loads the next page
 * through a SearchLoader built from the url extra plus the page number. The fields page, loading
 * and lastPage carry the paging state between the scroll listener and the loader callbacks.
 */
package watch.manga.online.home;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import unnamed.LoaderResult;
import unnamed.SearchLoader;

import watch.manga.online.BaseActivity;
import watch.manga.online.R;
import watch.manga.online.core.models.MangaHeader;
import watch.manga.online.home.adapter.SearchAdapter;

/**
 * A manga list of the site, page by page: the extra url ends in an open page= parameter.
 */
public class ListMangaActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<LoaderResult<MangaHeader>> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rcvBase)
    RecyclerView rcvBase;

    @BindView(R.id.layoutProgressBar)
    protected RelativeLayout layoutProgressBar;

    SearchAdapter adapter;

    /**
     * The last page asked for; it starts at 0, so the first loadNextPage asks for page 1.
     */
    int page = 0;
    /**
     * Set while a page is in flight, so scroll events during that time start no second request.
     */
    boolean loading;
    boolean lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_manga;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        // The action bar exists because it was set on the line before; the title comes from the
        // intent's title extra.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        rcvBase.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        rcvBase.setAdapter(adapter);
        rcvBase.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end of the list asks for the next page, until a page comes back empty.
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    void loadNextPage() {
        loading = true;
        // The page is increased before restartLoader because onCreateLoader reads it synchronously
        // from inside that call.
        page++;
        // restartLoader replaces the loader with id 0 through onCreateLoader. forceLoad is needed
        // because SearchLoader does not start loading by itself.
        getLoaderManager().restartLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader<LoaderResult<MangaHeader>> onCreateLoader(int id, Bundle args) {
        layoutProgressBar.setVisibility(View.VISIBLE);
        // The number is appended as text, e.g. page 3 turns the url extra "X" into "X3".
        return new SearchLoader(this, getIntent().getStringExtra("url") + page);
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<MangaHeader>> loader, LoaderResult<MangaHeader> result) {
        layoutProgressBar.setVisibility(View.GONE);
        loading = false;
        if (result.hasError()) {
            // The failed page is asked for again at the next scroll to the end.
            page--;
            return;
        }
        // Items are appended and never replaced, so pages build up in the adapter; an empty page
        // sets lastPage and adds nothing.
        lastPage = result.getData().isEmpty();
        adapter.addItems(result.getData());
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<MangaHeader>> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the event counts as handled even when it isn't home.
        return true;
    }
}
