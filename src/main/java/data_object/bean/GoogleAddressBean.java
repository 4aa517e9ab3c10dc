package data_object.bean;

/**
 * One address: a Places prediction (address, place_id, secondary_text) or a saved recent search,
 * which also carries lat and lng as text. In a no-arg instance every field is null.
 */
public class GoogleAddressBean {
    private String address, place_id, secondary_text, lat, lng;

    public GoogleAddressBean() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getSecondary_text() {
        return secondary_text;
    }

    public void setSecondary_text(String secondary_text) {
        this.secondary_text = secondary_text;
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

    /**
     * The address, as an AutoCompleteTextView shows the chosen item.
     */
    @Override
    public String toString() {
        return address;
    }
}
