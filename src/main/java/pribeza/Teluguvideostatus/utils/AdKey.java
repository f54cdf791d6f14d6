/*
 * Key constants only; the class cannot be instantiated.
 */
package pribeza.Teluguvideostatus.utils;

/**
 * Keys of CounterStore.
 */
public final class AdKey {
    /** The ad network used last: 1 AppNext, 2 the interstitial. */
    public static final String ADS = "ADS";

    private AdKey() {
    }
}
