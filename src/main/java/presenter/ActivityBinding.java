/*
 * The presenter type of the MVP screens that have no presenter of their own: their getPresenter()
 * returns null or this plain presenter, which only holds the attached view.
 */
package presenter;

import mvp.BasePresenter;
import mvp.MvpView;

public class ActivityBinding extends BasePresenter<MvpView> {
}
