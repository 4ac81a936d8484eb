/*
 * A page fragment that the hosting activity (the main screen, SimpleFragmentActivity) asks first
 * about back presses and activity results; each answers true when it has handled the event.
 */
package base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import mvp.BasePresenter;

public abstract class ActivityResultHandler<P extends BasePresenter> extends Fragment {

    public abstract P getPresenter();

    public void initPresenter() {
    }

    public boolean hasHandleOnBackPress() {
        return false;
    }

    public boolean hasHandleOnActivityResultBelongToActivity(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
