/*
 * An immutable flag: the constructor fixes success and isSuccessful reports it.
 */
package pribeza.Teluguvideostatus;

/**
 * The outcome of a remote-config fetch.
 */
public class RemoteConfigResult {
    private final boolean successful;

    public RemoteConfigResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
