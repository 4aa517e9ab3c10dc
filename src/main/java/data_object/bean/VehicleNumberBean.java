/*
 * Describes one vehicle: twelve string attributes covering identity, registration, make, type,
 * brand, model, chassis and engine numbers, image, colour, parking status and a checked parking
 * area, plus two ints. The no-argument constructor leaves every String null and both ints 0. The
 * fourteen-argument constructor sets everything at once, and the setters change one field at a
 * time without any checks.
 */
package data_object.bean;

public class VehicleNumberBean {
    /**
     * All twelve attributes are Strings with no default value, so the getters return null until
     * they are assigned.
     */
    private String vehicle_id,vehicle_number, vehicle_make,vehicle_type,vehicle_brand,vehicle_model,vehicle_chassis_number,vehicle_engine_number,vehicle_image,vehicle_color,vehicle_parking_status,checked_parking_area;
    /**
     * Starts at 0 and is stored as given.
     */
    private int viewtype=0;
    /**
     * Int with no explicit initialiser, so Java gives it 0.
     */
    private int background_card;
    public VehicleNumberBean() {
    }

    /**
     * Assigns the twelve Strings in declaration order and then background_card before viewtype.
     * Both ints share a type, as do all the Strings, so a swapped pair compiles and is stored in
     * the wrong fields.
     */
    public VehicleNumberBean(String vehicle_id, String vehicle_number, String vehicle_make, String vehicle_type, String vehicle_brand, String vehicle_model, String vehicle_chassis_number, String vehicle_engine_number, String vehicle_image, String vehicle_color, String vehicle_parking_status, String checked_parking_area, int background_card, int viewtype) {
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
        this.background_card = background_card;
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

    /**
     * The parameter named vehicle_maker is stored in vehicle_make.
     */
    public void setVehicle_make(String vehicle_maker) {
        this.vehicle_make = vehicle_maker;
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

    /**
     * Image reference as a plain string, with no format check.
     */
    public String getVehicle_image() {
        return vehicle_image;
    }

    public void setVehicle_image(String vehicle_image) {
        this.vehicle_image = vehicle_image;
    }

    /**
     * Parking status is plain text; this class gives its values no meaning.
     */
    public String getVehicle_parking_status() {
        return vehicle_parking_status;
    }

    public void setVehicle_parking_status(String vehicle_parking_status) {
        this.vehicle_parking_status = vehicle_parking_status;
    }

    /**
     * Kept as a String, like the other attributes, and set only through the constructor or this
     * setter.
     */
    public String getChecked_parking_area() {
        return checked_parking_area;
    }

    public void setChecked_parking_area(String checked_parking_area) {
        this.checked_parking_area = checked_parking_area;
    }

    public int getBackground_card() {
        return background_card;
    }

    /**
     * Stores any int unchanged.
     */
    public void setBackground_card(int background_card) {
        this.background_card = background_card;
    }
}
