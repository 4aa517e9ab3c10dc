/*
 * Carries seven String values for one advance booking request, filled either all at once by the
 * full constructor or one setter at a time. Every field starts as the empty string, so an object
 * built with the no-arg constructor returns "" rather than null from each getter until that field
 * is set.
 */
package data_object.bean;

public class AdvanceDataHoldBean {

    private String parking_id = "";
    private String BookingStartTime = "";
    private String BookingEndTime = "";
    private String BoookingDate = "";
    private String time_set_txt = "";
    private String date_set_txt = "";
    private String sp_sethrs_txt = "";

    public AdvanceDataHoldBean() {
    }

    /**
     * Copies all seven arguments in order without checks. A null argument therefore replaces the
     * empty-string default, and the matching getter then returns null.
     */
    public AdvanceDataHoldBean(String parking_id, String BookingStartTime, String BookingEndTime, String BoookingDate,
                               String time_set_txt, String date_set_txt, String sp_sethrs_txt)
    {
        this.parking_id = parking_id;
        this.BookingStartTime = BookingStartTime;
        this.BookingEndTime = BookingEndTime;
        this.BoookingDate = BoookingDate;
        this.time_set_txt = time_set_txt;
        this.date_set_txt = date_set_txt;
        this.sp_sethrs_txt = sp_sethrs_txt;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getBookingStartTime() {
        return BookingStartTime;
    }

    public void setBookingStartTime(String BookingStartTime) {
        this.BookingStartTime = BookingStartTime;
    }

    public String getBookingEndTime() {
        return BookingEndTime;
    }

    public void setBookingEndTime(String BookingEndTime) {
        this.BookingEndTime = BookingEndTime;
    }

    public String getBoookingDate() {
        return BoookingDate;
    }

    /**
     * The field and its accessors share the name BoookingDate, so callers must use getBoookingDate
     * and setBoookingDate exactly as written.
     */
    public void setBoookingDate(String BoookingDate) {
        this.BoookingDate = BoookingDate;
    }

    public String getTime_set_txt() {
        return time_set_txt;
    }

    public void setTime_set_txt(String time_set_txt) {
        this.time_set_txt = time_set_txt;
    }

    public String getDate_set_txt() {
        return date_set_txt;
    }

    public void setDate_set_txt(String date_set_txt) {
        this.date_set_txt = date_set_txt;
    }

    public String getSp_sethrs_txt() {
        return sp_sethrs_txt;
    }

    public void setSp_sethrs_txt(String sp_sethrs_txt) {
        this.sp_sethrs_txt = sp_sethrs_txt;
    }
}
