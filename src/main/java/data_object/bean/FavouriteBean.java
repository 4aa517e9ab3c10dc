/*
 * Carries one parking entry for a favourites list: its location, coordinates, slot counts, rates,
 * times, agent contact and favourite flag, plus an int viewType. Every value except viewType is
 * kept as a String, so callers must parse counts, rates, distances and coordinates themselves. The
 * no-argument constructor leaves every String null and viewType 0, and the setters fill fields one
 * at a time; the long constructor sets them all at once.
 */
package data_object.bean;

public class FavouriteBean  {
    /**
     * Declared in the same order as the constructor's parameters. Numeric data such as slot counts
     * and distance is held as text.
     */
    private String loccation,lat,lng,no_of_twowheeler,no_of_fourwheeler,parking_id,parking_type,ParkingVehicleTypeID,TotalSlot,Address,added_on,FreeTwoWheelerSlot,FreeFourWheelerSlot,IsFavourite,DistanceFromLocation;
    private String TwoWheelerRate,FourWheelerRate,StartTime,EndTime,AgentContactNo;
    /**
     * Int selector that defaults to 0 and is stored as given; nothing here checks its range.
     */
    private int viewType=0;

    public FavouriteBean() {
    }

    /**
     * Assigns all twenty-one arguments in declaration order, ending with viewType. The first
     * twenty are all Strings, so two swapped arguments compile and silently land in the wrong
     * fields.
     */
    public FavouriteBean(String loccation, String lat, String lng, String no_of_twowheeler, String no_of_fourwheeler, String parking_id, String parking_type, String parkingVehicleTypeID, String totalSlot, String address, String added_on, String freeTwoWheelerSlot, String freeFourWheelerSlot, String isFavourite, String distanceFromLocation, String twoWheelerRate, String fourWheelerRate, String startTime, String endTime, String agentContactNo, int viewType) {
        this.loccation = loccation;
        this.lat = lat;
        this.lng = lng;
        this.no_of_twowheeler = no_of_twowheeler;
        this.no_of_fourwheeler = no_of_fourwheeler;
        this.parking_id = parking_id;
        this.parking_type = parking_type;
        ParkingVehicleTypeID = parkingVehicleTypeID;
        TotalSlot = totalSlot;
        Address = address;
        this.added_on = added_on;
        FreeTwoWheelerSlot = freeTwoWheelerSlot;
        FreeFourWheelerSlot = freeFourWheelerSlot;
        IsFavourite = isFavourite;
        DistanceFromLocation = distanceFromLocation;
        TwoWheelerRate = twoWheelerRate;
        FourWheelerRate = fourWheelerRate;
        StartTime = startTime;
        EndTime = endTime;
        AgentContactNo = agentContactNo;
        this.viewType = viewType;
    }

    public String getLoccation() {
        return loccation;
    }

    public void setLoccation(String loccation) {
        this.loccation = loccation;
    }

    /**
     * Latitude as text; anyone turning it into a map position must parse it.
     */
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
     * Two-wheeler count as a String, so arithmetic needs parsing and can fail on empty or
     * non-numeric text.
     */
    public String getNo_of_twowheeler() {
        return no_of_twowheeler;
    }

    public void setNo_of_twowheeler(String no_of_twowheeler) {
        this.no_of_twowheeler = no_of_twowheeler;
    }

    public String getNo_of_fourwheeler() {
        return no_of_fourwheeler;
    }

    public void setNo_of_fourwheeler(String no_of_fourwheeler) {
        this.no_of_fourwheeler = no_of_fourwheeler;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }


    public String getParking_type() {
        return parking_type;
    }

    public void setParking_type(String parking_type) {
        this.parking_type = parking_type;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Vehicle type ID as a String; this class assigns no meaning to its values.
     */
    public String getParkingVehicleTypeID() {
        return ParkingVehicleTypeID;
    }

    public void setParkingVehicleTypeID(String parkingVehicleTypeID) {
        ParkingVehicleTypeID = parkingVehicleTypeID;
    }

    /**
     * Total slot count, held as text like the other counts.
     */
    public String getTotalSlot() {
        return TotalSlot;
    }

    public void setTotalSlot(String totalSlot) {
        TotalSlot = totalSlot;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFreeTwoWheelerSlot() {
        return FreeTwoWheelerSlot;
    }

    public void setFreeTwoWheelerSlot(String freeTwoWheelerSlot) {
        FreeTwoWheelerSlot = freeTwoWheelerSlot;
    }

    public String getFreeFourWheelerSlot() {
        return FreeFourWheelerSlot;
    }

    public void setFreeFourWheelerSlot(String freeFourWheelerSlot) {
        FreeFourWheelerSlot = freeFourWheelerSlot;
    }

    /**
     * Favourite state is a String rather than a boolean, so callers compare text.
     */
    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    /**
     * Distance as text; no unit or format is enforced here.
     */
    public String getDistanceFromLocation() {
        return DistanceFromLocation;
    }

    public void setDistanceFromLocation(String distanceFromLocation) {
        DistanceFromLocation = distanceFromLocation;
    }

    /**
     * Rates are plain strings and are never converted or validated in this class.
     */
    public String getTwoWheelerRate() {
        return TwoWheelerRate;
    }

    public void setTwoWheelerRate(String twoWheelerRate) {
        TwoWheelerRate = twoWheelerRate;
    }

    public String getFourWheelerRate() {
        return FourWheelerRate;
    }

    public void setFourWheelerRate(String fourWheelerRate) {
        FourWheelerRate = fourWheelerRate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAgentContactNo() {
        return AgentContactNo;
    }

    public void setAgentContactNo(String agentContactNo) {
        AgentContactNo = agentContactNo;
    }

    /**
     * StartTime and EndTime are free-form strings, and no order between them is checked.
     */
    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}
