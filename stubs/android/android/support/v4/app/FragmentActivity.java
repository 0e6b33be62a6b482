package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity type, returned by the stand-in
 * Fragment.getActivity that Ion 2.2.1 names.
 */
public class FragmentActivity extends Activity {
}
