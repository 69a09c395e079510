/*
 * Base of the server answers. Every answer class extends it, so error, fault, message and redirect
 * are read the same way on all of them, as ReturnOrderSubmitHandler does with error and message. A
 * field the answer leaves out stays 0 or null.
 */
package lorvilia.opencart.mobikul.model.basemodel;

/** The fields every server answer carries: error (1 on a refusal), fault (1 on a stale session), message, redirect. */
public class BaseModel {
    private int error;
    private int fault;
    private String message;
    private String redirect;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
