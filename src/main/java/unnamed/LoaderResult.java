/*
 * Holds a loader's outcome. hasError looks only at the exception, so check it before getData,
 * which SearchLoader leaves null on failure.
 */
package unnamed;

import java.util.List;

public class LoaderResult<T> {

    private final List<T> data;
    private final Exception error;

    public LoaderResult(List<T> data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public List<T> getData() {
        return data;
    }

    public boolean hasError() {
        return error != null;
    }
}
