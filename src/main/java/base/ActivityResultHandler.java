/*
 * Base of the fragments that a host activity (SimpleFragmentActivity, MainWithDynamicTabActivity)
 * asks first about a back press or an activity result. A fragment that takes one answers true,
 * and the host then leaves it alone; the defaults answer false. P is the fragment's presenter, as
 * BaseAppCompatActivity's is for a screen; a fragment without one answers null.
 */
package base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import mvp.BasePresenter;
import mvp.MvpView;

public abstract class ActivityResultHandler<P extends BasePresenter> extends Fragment {

    public P getPresenter() {
        return null;
    }

    public void initPresenter() {
    }

    public boolean hasHandleOnBackPress() {
        return false;
    }

    public boolean hasHandleOnActivityResultBelongToActivity(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // the host screen's loading indicator (BaseAppCompatActivity's), for a
    // fragment waiting on a call; nothing shows on a host without one
    public void showLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).dismissLoading();
        }
    }
}
