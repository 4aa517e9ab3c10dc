/*
 * Holds one image reference, its ID and an int viewtype.
 */
package data_object.bean;

public class ParkingImagebean {
    /**
     * Both strings start empty, so the no-argument constructor yields "" from the getters.
     */
    private String car_img ="";
    private String car_img_id="";
    /**
     * Defaults to 0; the setter accepts any int.
     */
    private int viewtype=0;

    public ParkingImagebean() {
    }

    /**
     * Assigns image, image ID and viewtype in that order.
     */
    public ParkingImagebean( String car_img, String car_img_id, int viewtype) {
        this.car_img = car_img;
        this.car_img_id = car_img_id;
        this.viewtype = viewtype;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public String getCar_img_id() {
        return car_img_id;
    }

    public void setCar_img_id(String car_img_id) {
        this.car_img_id = car_img_id;
    }
}
