package unnamed;

import java.util.List;

/**
 * The outcome of a load: the items it found, or the error that stopped it.
 */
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
