/*
 * Receives the wrapped server response to a validation-code request.
 */
package unnamed;

import com.lorvadex.apisdk.model.Response;
import com.lorvadex.apisdk.model.ValidCode;

public interface ValidCodeCallback {
    void onValidCodeResult(Response<ValidCode> validCode);
}
