/*
 * The presenter of the screens that keep their logic in the activity or fragment itself: it only
 * holds the attached view (BasePresenter); those screens return null from getPresenter.
 */
package presenter;

import mvp.BasePresenter;
import mvp.MvpView;

public class ActivityBinding extends BasePresenter<MvpView> {
}
