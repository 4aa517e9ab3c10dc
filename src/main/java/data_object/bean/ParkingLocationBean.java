/*
 * Describes a parking location by boxed ID, area, type, location text and coordinates, with every
 * value besides the ID held as a string. The no-argument constructor leaves every field null, and
 * the six-argument constructor assigns each one directly.
 */
package data_object.bean;

public class ParkingLocationBean {

     /**
      * Boxed Integer, so it can be null; unboxing it to an int in calling code would then throw
      * NullPointerException.
      */
     private Integer park_loc_id;
     private String park_loc_area;
     private String park_loc_type;
     private String park_loc;
     /**
      * Latitude and longitude stay as text and are never parsed or range-checked here.
      */
     private String park_loc_lat;
     private String park_loc_long;

    /**
     * The five String parameters follow the ID in field order, so swapped arguments still compile
     * and land in the wrong fields.
     */
    public ParkingLocationBean(Integer park_loc_id, String park_loc_area, String park_loc_type, String park_loc, String park_loc_lat, String park_loc_long) {
        this.park_loc_id = park_loc_id;
        this.park_loc_area = park_loc_area;
        this.park_loc_type = park_loc_type;
        this.park_loc = park_loc;
        this.park_loc_lat = park_loc_lat;
        this.park_loc_long = park_loc_long;
    }

    public ParkingLocationBean() {
    }

    public Integer getPark_loc_id() {
        return park_loc_id;
    }

    public void setPark_loc_id(Integer park_loc_id) {
        this.park_loc_id = park_loc_id;
    }

    public String getPark_loc_area() {
        return park_loc_area;
    }

    public void setPark_loc_area(String park_loc_area) {
        this.park_loc_area = park_loc_area;
    }

    public String getPark_loc_type() {
        return park_loc_type;
    }

    public void setPark_loc_type(String park_loc_type) {
        this.park_loc_type = park_loc_type;
    }

    public String getPark_loc() {
        return park_loc;
    }

    public void setPark_loc(String park_loc) {
        this.park_loc = park_loc;
    }

    public String getPark_loc_lat() {
        return park_loc_lat;
    }

    public void setPark_loc_lat(String park_loc_lat) {
        this.park_loc_lat = park_loc_lat;
    }

    public String getPark_loc_long() {
        return park_loc_long;
    }

    public void setPark_loc_long(String park_loc_long) {
        this.park_loc_long = park_loc_long;
    }
}
