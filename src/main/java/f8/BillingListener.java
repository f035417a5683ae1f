/*
 * Callback that BillingManager calls with every result code, success or failure.
 */
package f8;

/**
 * Receives each response code of the billing library.
 */
public interface BillingListener {

    void onBillingResponse(int responseCode);
}
