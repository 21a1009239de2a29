/*
 * Immutable name and cover address of one manga, as read from a list or search page.
 */
package watch.manga.online.core.models;

public class MangaHeader {

    private final String name;
    private final String cover;

    public MangaHeader(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
