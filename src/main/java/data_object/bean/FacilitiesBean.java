/*
 * Describes one facility entry with an ID, a name, an image reference, remarks and an int checked
 * flag. All text fields start as empty strings, so an object made with the no-argument constructor
 * returns "" rather than null from its getters.
 */
package data_object.bean;

public class FacilitiesBean{

    private String fm_id="";
    private String fm_name="";
    private String fm_image="";
    private String fm_Remarks="";
    /**
     * Int flag rather than boolean, starting at 0; setChecked stores any int without checking it.
     */
    private int checked=0;

    public FacilitiesBean() {
    }

    /**
     * Copies the five arguments unchanged, in parameter order; the first four are all Strings, so
     * swapped arguments still compile.
     */
    public FacilitiesBean(String fm_id, String fm_name, String fm_image, String fm_Remarks, int checked) {
        this.fm_id = fm_id;
        this.fm_name = fm_name;
        this.fm_image = fm_image;
        this.fm_Remarks = fm_Remarks;
        this.checked = checked;
    }

    public String getFm_id() {
        return fm_id;
    }

    public void setFm_id(String fm_id) {
        this.fm_id = fm_id;
    }

    public String getFm_name() {
        return fm_name;
    }

    public void setFm_name(String fm_name) {
        this.fm_name = fm_name;
    }

    public String getFm_image() {
        return fm_image;
    }

    public void setFm_image(String fm_image) {
        this.fm_image = fm_image;
    }


    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getFm_Remarks() {
        return fm_Remarks;
    }

    public void setFm_Remarks(String fm_Remarks) {
        this.fm_Remarks = fm_Remarks;
    }
}
