/*
 * A screen as its presenter sees it (BaseAppCompatActivity implements it).
 */
package mvp;

import android.content.Context;

public interface MvpView {
    Context getContext();

    void showLoading();

    void dismissLoading();

    void showToast(String message);
}
