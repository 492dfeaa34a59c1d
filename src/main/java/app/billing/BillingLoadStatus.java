/*
 * Outcome of a billing operation, reported through BillingLoadEvent.
 */
package app.billing;

public enum BillingLoadStatus {
    ERROR,
    DONE
}
