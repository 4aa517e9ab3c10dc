/*
 * Holds one vehicle's details together with booking figures as a mutable record, read and written
 * through getter and setter pairs. Every value except two ints is a String kept exactly as given,
 * with no parsing or checks, so amounts, times and rates are never computed or validated here. The
 * no-arg constructor leaves every String null and both ints at 0, and callers then fill fields one
 * by one. The full constructor sets all eighteen at once. No method reads one field to derive
 * another.
 */
package data_object.bean;

public class AdvanceBookVehicleBean {

    /**
     * Starts at 0 explicitly. When the no-arg constructor is used, background_card also reads 0
     * until set, through Java's int default.
     */
    private int viewtype = 0;

    private String vehicle_id;
    private String vehicle_number;

    private String vehicle_make;
    private String vehicle_type;
    private String vehicle_brand;
    private String vehicle_model;
    private String vehicle_chassis_number;
    private String vehicle_engine_number;
    private String vehicle_image;
    private String vehicle_color;
    private String vehicle_parking_status;
    private String checked_parking_area;

    private String booking_amount;
    private String booking_time;

    /**
     * Its first letter is upper-case, unlike the other fields, so its setter assigns without
     * "this." and its accessors are getParkingVehicleTypeID and setParkingVehicleTypeID.
     */
    private String ParkingVehicleTypeID;
    private int background_card;

    /**
     * Filled from the constructor argument rate_hrs, while the accessors follow the field name:
     * getRate_hr and setRate_hr.
     */
    private String rate_hr;

    /**
     * Leaves every String field null, so a caller reading a getter before the matching setter gets
     * null.
     */
    public AdvanceBookVehicleBean()
    {}

    /**
     * Takes eighteen positional arguments: fifteen Strings, then background_card as int, then
     * rate_hrs, then viewtype last. Because background_card and viewtype are both int, passing
     * them in the wrong order compiles and silently swaps them. The same holds for any two of the
     * String arguments. Each argument is stored as given, nulls included.
     */
    public AdvanceBookVehicleBean(String vehicle_id, String vehicle_number,
                                  String vehicle_make, String vehicle_type, String vehicle_brand, String vehicle_model,
                                  String vehicle_chassis_number, String vehicle_engine_number, String vehicle_image,
                                  String vehicle_color, String vehicle_parking_status, String checked_parking_area,
                                  String booking_amount, String booking_time,
                                  String ParkingVehicleTypeID,int background_card,String rate_hrs,int viewtype) {
        this.vehicle_id = vehicle_id;
        this.vehicle_number = vehicle_number;
        this.vehicle_make = vehicle_make;
        this.vehicle_type = vehicle_type;
        this.vehicle_brand = vehicle_brand;
        this.vehicle_model = vehicle_model;
        this.vehicle_chassis_number = vehicle_chassis_number;
        this.vehicle_engine_number = vehicle_engine_number;
        this.vehicle_image = vehicle_image;
        this.vehicle_color = vehicle_color;
        this.vehicle_parking_status = vehicle_parking_status;
        this.checked_parking_area = checked_parking_area;
        this.booking_amount = booking_amount;
        this.booking_time = booking_time;
        this.ParkingVehicleTypeID = ParkingVehicleTypeID;
        this.background_card = background_card;
        this.rate_hr = rate_hrs;
        this.viewtype = viewtype;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_make() {
        return vehicle_make;
    }

    public void setVehicle_make(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getVehicle_chassis_number() {
        return vehicle_chassis_number;
    }

    public void setVehicle_chassis_number(String vehicle_chassis_number) {
        this.vehicle_chassis_number = vehicle_chassis_number;
    }

    public String getVehicle_engine_number() {
        return vehicle_engine_number;
    }

    public void setVehicle_engine_number(String vehicle_engine_number) {
        this.vehicle_engine_number = vehicle_engine_number;
    }

    public String getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_image() {
        return vehicle_image;
    }

    public void setVehicle_image(String vehicle_image) {
        this.vehicle_image = vehicle_image;
    }

    public String getVehicle_parking_status() {
        return vehicle_parking_status;
    }

    public void setVehicle_parking_status(String vehicle_parking_status) {
        this.vehicle_parking_status = vehicle_parking_status;
    }

    public String getChecked_parking_area() {
        return checked_parking_area;
    }

    public void setChecked_parking_area(String checked_parking_area) {
        this.checked_parking_area = checked_parking_area;
    }

    public int getBackground_card() {
        return background_card;
    }

    public void setBackground_card(int background_card) {
        this.background_card = background_card;
    }

    public String getBooking_amount() {
        return booking_amount;
    }

    public void setBooking_amount(String booking_amount) {
        this.booking_amount = booking_amount;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public String getRate_hr() {
        return rate_hr;
    }

    public void setRate_hr(String rate_hr) {
        this.rate_hr = rate_hr;
    }

    public String getParkingVehicleTypeID() {
        return ParkingVehicleTypeID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which lets the
     * bare assignment reach the field. Renaming the parameter to match the field would make the
     * line assign the parameter to itself.
     */
    public void setParkingVehicleTypeID(String parkingVehicleTypeID) {
        ParkingVehicleTypeID = parkingVehicleTypeID;
    }
}
