package backend;

/**
 * Billing service of the back-end stand-in (stubs/backend), a stand-in for the payment provider that
 * charges one-time event purchases (WS_PUT_ONETIME_MEDIA_PURCHASE) and plan changes (PUT_CONSUME_PACKAGE).
 * The stand-in's own billing, {@link #UNPAID}, never takes a payment, so such a purchase or change is
 * refused as not paid; only test code may plug in another one through BackendServer.setBilling.
 */
public interface Billing {
    /** The stand-in's own billing: every charge stays unpaid. */
    Billing UNPAID = (consumerId, item, amount) -> false;

    /** Charges the consumer (teltavex consumer id) for the item (event or product id); true when paid. */
    boolean charge(String consumerId, String item, double amount);
}
