package data_object.bean;

/**
 * One vehicle type of the VehicleTypeList reply. vehicle_type_id is numeric text; the hint row is
 * ("0", "Select Vehicle Type").
 */
public class VehicleTypeListBean {
    private String vehicle_type_id, vehicle_type_name;

    public VehicleTypeListBean() {
    }

    public VehicleTypeListBean(String vehicle_type_id, String vehicle_type_name) {
        this.vehicle_type_id = vehicle_type_id;
        this.vehicle_type_name = vehicle_type_name;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public void setVehicle_type_id(String vehicle_type_id) {
        this.vehicle_type_id = vehicle_type_id;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    /**
     * The name: the spinner's selected item is read with toString() and compared with
     * "Select Vehicle Type".
     */
    @Override
    public String toString() {
        return vehicle_type_name;
    }
}
