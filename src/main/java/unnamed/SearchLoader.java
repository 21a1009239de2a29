/*
 * A loader that fetches a page with Jsoup and maps each div.manga-item inside div.manga-list to a
 * MangaHeader. Any failure is logged and returned as an error LoaderResult with null data instead
 * of being thrown.
 */
package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import watch.manga.online.core.models.MangaHeader;

/**
 * Fetches a page of the site in the background and reads the manga listed on it.
 */
public class SearchLoader extends AsyncTaskLoader<LoaderResult<MangaHeader>> {

    private final String key;
    private final String source;

    /** Searches for the key at the address in the asset named source. */
    public SearchLoader(Context context, String key, String source) {
        super(context);
        this.key = key;
        this.source = source;
    }

    /** Loads the list page at url. */
    public SearchLoader(Context context, String url) {
        this(context, url, null);
    }

    @Override
    public LoaderResult<MangaHeader> loadInBackground() {
        try {
            // With an asset, the asset's text is a base address and key is appended, e.g. base
            // text "B/" and key "moon" give "B/moon"; without an asset, key is the whole address.
            String url = source == null ? key : readAsset(source) + key;
            Document document = Jsoup.connect(url).get();
            Elements list = document.select("div.manga-list");
            // A missing list block is an error, but a list block with no items gives an empty
            // list, which ListMangaActivity takes as the last page.
            if (list.isEmpty()) {
                throw new IOException("No manga list at " + url);
            }
            List<MangaHeader> mangas = new ArrayList<>();
            for (Element item : list.select("div.manga-item")) {
                // abs:src resolves the cover against the page address, and a missing tag gives an
                // empty string.
                mangas.add(new MangaHeader(item.select("h3 a").text(), item.select("img").attr("abs:src")));
            }
            return new LoaderResult<>(mangas, null);
        } catch (Exception e) {
            ErrorReporter.logException(e);
            return new LoaderResult<>(null, e);
        }
    }

    private String readAsset(String path) throws IOException {
        try (InputStream in = getContext().getAssets().open(path)) {
            // The \A delimiter makes next() return the whole stream; an empty asset throws
            // NoSuchElementException, which is caught as a load error.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        }
    }
}
