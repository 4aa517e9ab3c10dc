/*
 * Wraps a single date string; the no-argument constructor leaves it null until set.
 */
package data_object.bean;

public class DateModel {
    private String date_ipl;

    public DateModel(String date_ipl) {
        this.date_ipl = date_ipl;
    }

    public DateModel() {

    }

    public String getDate_ipl() {
        return date_ipl;
    }

    public void setDate_ipl(String date_ipl) {
        this.date_ipl = date_ipl;
    }
}
