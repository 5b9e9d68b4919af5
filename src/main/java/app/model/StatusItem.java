/*
 * Holds one status row: a title, a boolean state and a days text, all set once by the constructor.
 */
package app.model;

public class StatusItem {

    public String text = null;
    public boolean flag = false;
    public String extra = null;

    public StatusItem(String title, boolean status, String daysText) {
        this.text = title;
        this.flag = status;
        this.extra = daysText;
    }
}
