/*
 * Bundles the values that describe one advance booking row: vehicle, place, time span, contact,
 * status, amount and two ids, plus an int viewtype. An object is built either in one call to the
 * nineteen-argument constructor or empty and then filled setter by setter. Nothing in the class
 * reads one field to fill another. Start and end times, the two dates and the duration are
 * separate fields, so keeping them in agreement is up to whoever sets them.
 */
package data_object.bean;

/**
 * Status row for one advance booking. Coordinates, times, duration and the amount are all Strings,
 * passed through without parsing.
 */
public class AdvancedBookingStatusBean {

    /**
     * Explicit start value of 0. The no-arg constructor leaves it at 0 while all eighteen String
     * fields stay null.
     */
    private int viewtype = 0;

    private String vehicle_id;
    private String vehicle_number;
    /**
     * Names such as loccation and booking_duaration carry through to their accessors, getLoccation
     * and getBooking_duaration, so callers must use them in that form.
     */
    private String loccation;
    /**
     * lat and lng are kept as Strings. A caller that needs numbers must parse them and handle null
     * or unparsable text itself.
     */
    private String lat;
    private String lng;
    private String parking_type;
    private String Address;
    private String StartTime;
    private String EndTime;
    private String booking_duaration;
    /**
     * booking_date and booking_dateend are independent fields. The constructor takes them as
     * adjacent Strings right after booking_duaration, so their order in a call decides which
     * getter returns which.
     */
    private String booking_date;
    private String booking_dateend;
    private String AgentContactNo;
    private String booking_status;

    private String vehicle_type;
    private String TotalAmount;

    /**
     * These are two distinct ids: Adv_booking_status_id, read by getAdv_booking_status_id, and
     * advbookingid, read by getAdvbookingid. They are the last two constructor arguments, in that
     * order, and swapping them still compiles.
     */
    private String Adv_booking_status_id;
    private String advbookingid;

    public AdvancedBookingStatusBean() {
    }

    /**
     * Nineteen positional arguments, almost all Strings. viewtype sits between the amount and the
     * two id arguments, and a swapped pair still compiles. Each argument is copied without checks,
     * so nulls are kept.
     */
    public AdvancedBookingStatusBean(String vehicle_id, String vehicle_number, String loccation, String lat,
                                     String lng, String parking_type, String Address, String StartTime,
                                     String EndTime, String booking_duaration, String booking_date, String booking_dateend, String AgentContactNo, String booking_status,
                                     String vehicle_type, String TotalAmount, int viewtype,
                                     String Adv_booking_status_id, String advbookingid) {
        this.vehicle_id = vehicle_id;
        this.vehicle_number = vehicle_number;
        this.loccation = loccation;
        this.lat = lat;
        this.lng = lng;
        this.parking_type = parking_type;
        this.Address = Address;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.booking_duaration = booking_duaration;
        this.booking_date = booking_date;
        this.booking_dateend = booking_dateend;
        this.AgentContactNo = AgentContactNo;
        this.booking_status = booking_status;
        this.vehicle_type = vehicle_type;
        this.TotalAmount = TotalAmount;
        this.viewtype = viewtype;

        this.Adv_booking_status_id = Adv_booking_status_id;
        this.advbookingid = advbookingid;
    }

    public String getAdvbookingid() {
        return advbookingid;
    }

    public void setAdvbookingid(String advbookingid) {
        this.advbookingid = advbookingid;
    }

    public String getAdv_booking_status_id() {
        return Adv_booking_status_id;
    }

    /**
     * Assigned without "this." because the parameter differs from the field only in first-letter
     * case. Making the names identical would turn the line into a self-assignment. The same holds
     * for setAddress, setStartTime, setEndTime, setAgentContactNo and setTotalAmount.
     */
    public void setAdv_booking_status_id(String adv_booking_status_id) {
        Adv_booking_status_id = adv_booking_status_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getLoccation() {
        return loccation;
    }

    public void setLoccation(String loccation) {
        this.loccation = loccation;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getParking_type() {
        return parking_type;
    }

    public void setParking_type(String parking_type) {
        this.parking_type = parking_type;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getAgentContactNo() {
        return AgentContactNo;
    }

    public void setAgentContactNo(String agentContactNo) {
        AgentContactNo = agentContactNo;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * Returns the amount exactly as stored. No number parsing or formatting happens here, so any
     * arithmetic on it is left to the caller.
     */
    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    /**
     * Returns the stored duration text. It is never computed from StartTime and EndTime, so
     * changing either time through its setter leaves this value as it was.
     */
    public String getBooking_duaration() {
        return booking_duaration;
    }

    public void setBooking_duaration(String booking_duaration) {
        this.booking_duaration = booking_duaration;
    }

    public String getBooking_dateend() {
        return booking_dateend;
    }

    public void setBooking_dateend(String booking_dateend) {
        this.booking_dateend = booking_dateend;
    }
}
