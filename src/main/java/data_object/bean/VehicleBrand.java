package data_object.bean;

/**
 * One vehicle brand of the GetBrandList reply. In a no-arg instance both Strings are null and
 * viewType is 0.
 */
public class VehicleBrand {
    private String brand_id, brand_name;
    private int viewType = 0;

    public VehicleBrand() {
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The brand name, the text an AutoCompleteTextView puts in the field when the brand is picked.
     */
    @Override
    public String toString() {
        return brand_name;
    }
}
