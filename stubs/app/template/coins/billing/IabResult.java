package app.template.coins.billing;

/**
 * Stand-in for the in-app billing helper's result (Google Play billing can't be had here): a
 * billing response code (0 = OK) with its message. See IabHelper.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String getMessage() {
        return message;
    }
}
