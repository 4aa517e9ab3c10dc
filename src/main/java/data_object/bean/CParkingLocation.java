/*
 * Holds one parking location as it arrives in string form and hands it to the clustering utility
 * through the ClusterItem methods. Plain setters fill the fields, and the ClusterItem getters
 * derive their values from them: the position is parsed from the latitude and longitude strings,
 * the title comes from the location text and the snippet from the area code. Coordinates must
 * therefore be set before the clustering code asks for a position.
 */
package data_object.bean;

import com.google.android.gms.maps.model.LatLng;

import utilities.claustering.ClusterItem;

public class CParkingLocation implements ClusterItem {

    /**
     * Boxed ID, starting at 0; GetParkingLocationID unboxes it, so storing null through
     * SetParkingLocationID makes that getter throw NullPointerException.
     */
    private Integer m_iID=0;
    private String m_strAreaCode="";
    private String m_strParkingType="";
    private String m_parkingCategory="";
    /**
     * Location text, also returned by getTitle.
     */
    private String m_strLocation="";
    /**
     * Coordinates are stored as text and only turned into numbers when getPosition runs.
     */
    private String m_strLatitude="";
    private String m_strLongitude="";
    private String mTitle="";
    private String mSnippet="";
    private String ParkingVehicleTypeID="";
    private String ParkingAreaCategoryID="";
    private String Address="";
    private String AdvanceBookingAvailable="";
    /**
     * Holds the LatLng built by the latest getPosition call, and stays null until that method
     * first runs.
     */
    private LatLng mPosition=null;


    /**
     * Part of the ClusterItem contract, so the clustering code can read the ID straight from the
     * item.
     */
    @Override
    public int GetParkingLocationID() {
        return m_iID;
    }

    public void SetParkingLocationID(Integer iParkingLocationID) {
        m_iID = iParkingLocationID;
    }

    public String GetAreaCode() {
        return m_strAreaCode;
    }

    public void SetAreaCode(String strAreaCode) {
        m_strAreaCode = strAreaCode;
    }

    public String GetParkingType() {
        return m_strParkingType;
    }

    public void SetParkingType(String strParkingType) {
        m_strParkingType = strParkingType;
    }

    public String getParkingVehicleTypeID() {
        return ParkingVehicleTypeID;
    }

    public void setParkingVehicleTypeID(String parkingVehicleTypeID) {
        ParkingVehicleTypeID = parkingVehicleTypeID;
    }

    public String getParkingAreaCategoryID() {
        return ParkingAreaCategoryID;
    }

    public void setParkingAreaCategoryID(String parkingAreaCategoryID) {
        ParkingAreaCategoryID = parkingAreaCategoryID;
    }

    public String GetLocation() {
        return m_strLocation;
    }

    public void SetLocation(String strLocation) {
        m_strLocation = strLocation;
    }

    public String GetLatitude() {
        return m_strLatitude;
    }

    public void SetLatitude(String strLatitude) {
        m_strLatitude = strLatitude;
    }

    public String GetLongitude() {
        return m_strLongitude;
    }

    public void SetLongitude(String strLongitude) {
        m_strLongitude = strLongitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }


    public void setSnippet(String mSnippet) {
        this.mSnippet = mSnippet;
    }


    /**
     * Builds a new LatLng on every call and caches it in mPosition. Both coordinate strings must
     * hold parseable decimals first: with the empty defaults, Double.parseDouble throws
     * NumberFormatException, and a null string throws NullPointerException. For example, "12.97"
     * and "77.59" give LatLng(12.97, 77.59).
     */
    @Override
    public LatLng getPosition() {
        return mPosition=new LatLng(Double.parseDouble(m_strLatitude), Double.parseDouble(m_strLongitude));
    }

    /**
     * Returns the location text, so the value passed to SetLocation is what the clustering code
     * shows as the title.
     */
    @Override
    public String getTitle() {
        return m_strLocation;
    }

    /**
     * Returns the area code as the snippet, so SetAreaCode controls the secondary text.
     */
    @Override
    public String getSnippet() {
        return m_strAreaCode;
    }


    public String getM_parkingCategory() {
        return m_parkingCategory;
    }

    public void setM_parkingCategory(String m_parkingCategory) {
        this.m_parkingCategory = m_parkingCategory;
    }

    public String getAdvanceBookingAvailable() {
        return AdvanceBookingAvailable;
    }

    public void setAdvanceBookingAvailable(String advanceBookingAvailable) {
        AdvanceBookingAvailable = advanceBookingAvailable;
    }
}
