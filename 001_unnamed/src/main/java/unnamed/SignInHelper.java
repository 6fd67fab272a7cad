package unnamed;

import android.app.Fragment;

/**
 * Starts the account sign-in for the safe pane of the split view.
 */
public class SignInHelper {
    public static void startSignInForResult(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            AccountManager2.getInstance().startSignInForResult(fragment.getActivity(), null);
        }
    }
}
