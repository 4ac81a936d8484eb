/*
 * A screen's presenter: BaseAppCompatActivity attaches its view in onCreate and detaches it in
 * onDestroy; getView is null while detached.
 */
package mvp;

public class BasePresenter<V extends MvpView> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
