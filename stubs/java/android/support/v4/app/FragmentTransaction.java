/* Stand-in for the support library's FragmentTransaction, under the shrunk names the app calls. */
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** Hide. */
    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** Show. */
    public FragmentTransaction c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** Commit. */
    public int b() {
        return transaction.commit();
    }

    /** Commit, allowing state loss. */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
