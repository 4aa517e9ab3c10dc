/*
 * Carries one pass record: its ID, vehicle number, parking area ID, location and validity window
 * as strings, plus an int viewType. The no-argument constructor leaves the strings null and
 * viewType 0; the seven-argument constructor fills everything at once.
 */
package data_object.bean;

public class PassBean {

       /**
        * Defaults to 0 and is stored as given, without any range check.
        */
       private int viewType=0;
      private String PassID;
      private String VehicleNumber;
      private String ParkingAreaID;
      private String Location;
     /**
      * Validity bounds are free-form strings; this class neither parses them nor checks that
      * ValidFrom comes before ValidUpTo.
      */
     private   String ValidFrom,ValidUpTo;

    public PassBean() {
    }

    /**
     * viewType comes last among the parameters even though it is declared first; the six Strings
     * before it can be swapped without a compile error.
     */
    public PassBean(String passID, String vehicleNumber, String parkingAreaID, String location, String validFrom, String validUpTo, int viewType) {
        PassID = passID;
        VehicleNumber = vehicleNumber;
        ParkingAreaID = parkingAreaID;
        Location = location;
        ValidFrom = validFrom;
        ValidUpTo = validUpTo;
        this.viewType = viewType;
    }

    public String getPassID() {
        return PassID;
    }

    public void setPassID(String passID) {
        PassID = passID;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    public String getParkingAreaID() {
        return ParkingAreaID;
    }

    public void setParkingAreaID(String parkingAreaID) {
        ParkingAreaID = parkingAreaID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public String getValidUpTo() {
        return ValidUpTo;
    }

    public void setValidUpTo(String validUpTo) {
        ValidUpTo = validUpTo;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
