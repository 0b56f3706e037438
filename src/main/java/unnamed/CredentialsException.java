/*
 * Volley error type for a credentials problem. getMessage returns a fixed prompt to re-enter
 * credentials when the intent field is non-null, and the inherited message otherwise.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class CredentialsException extends VolleyError {
    private Intent intent;

    public CredentialsException() {
    }

    public CredentialsException(NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        return intent != null ? "User needs to (re)enter credentials." : super.getMessage();
    }
}
