/*
 * Receives the JSON object produced by an HttpJsonTask, which may be null.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResponse(JSONObject response);
}
