/*
 * Three observer values of a Tanita scale's user settings (UserInfo.setObserver); TanitaActivity
 * sends all three as 0.
 */
package tntble;

public class Observer {
    private int first;
    private int second;
    private int third;

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }
}
