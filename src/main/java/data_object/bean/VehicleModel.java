package data_object.bean;

/**
 * One model of a brand (GetModelListByBrandID). The first row of a model list is a hint row with
 * an empty model_id.
 */
public class VehicleModel {
    private String model_id, model_name;
    private int viewType = 0;

    public VehicleModel() {
    }

    public VehicleModel(String model_id, String model_name, int viewType) {
        this.model_id = model_id;
        this.model_name = model_name;
        this.viewType = viewType;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
