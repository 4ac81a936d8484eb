/*
 * What the header bar of a code-built screen shows (BroadcastNotifier.buildHeaderBar): its title,
 * a back button at the start (a close button without it) and a button at the end.
 */
package header;

public class HeaderBarConfig {
    private String title;
    private boolean showBack = true;
    private boolean showRight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public boolean isShowRight() {
        return showRight;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }
}
