package data_object.bean;

/**
 * Pairs an hour count with a display label.
 */
public class Date_timeModel {
    private int date_id=0;
    private String date_hour;


    /**
     * Derives the label from the count: for example, 3 gives date_id 3 and date_hour "3 Hours".
     */
    public Date_timeModel(int hour_id) {
        date_id=hour_id;
        date_hour= String.valueOf(hour_id) + " Hours";

    }

    /**
     * Stores only the label, so date_id stays at its default of 0.
     */
    public Date_timeModel(String date_hour) {
        this.date_hour = date_hour;
    }

    public int getDate_id() {
        return date_id;
    }

    public void setDate_id(int date_id) {
        this.date_id = date_id;
    }

    public String getDate_hour() {
        return date_hour;
    }
    public void setDate_hour(String date_hour) {
        this.date_hour = date_hour;
    }
}
