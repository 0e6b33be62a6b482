package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment type, which Ion 2.2.1 names in its
 * Ion.with(Fragment) overload; the app passes Ion contexts, never one of these.
 */
public abstract class Fragment {
    public abstract FragmentActivity getActivity();

    public abstract boolean isDetached();
}
