package data_object.bean;

/**
 * One slide of the login/registration banner pager: image is a drawable resource id.
 */
public class LoginSliderImagesBean {
    private String id;
    private int image;
    private int viewType = 0;

    public LoginSliderImagesBean(String id, int image, int viewType) {
        this.id = id;
        this.image = image;
        this.viewType = viewType;
    }

    public int getImage() {
        return image;
    }
}
