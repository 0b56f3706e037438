/*
 * Abstract response callback that holds an item selection helper; newRequest throws
 * UnsupportedOperationException for every argument.
 */
package unnamed;

public abstract class BaseController implements ResponseCallback {
    private static String TAG = "BaseController";

    private ItemSelectionListener helper;

    public ItemSelectionListener getHelper() {
        return helper;
    }

    public ApiRequest newRequest(Object url, int type) {
        throw new UnsupportedOperationException();
    }


}
