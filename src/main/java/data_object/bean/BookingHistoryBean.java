/*
 * Records one parking booking: place, vehicle, check-in and check-out times, rate and fee, status,
 * agent contact, the paid, fine, promo and referral amounts, payment mode, and two int flags. All
 * twenty-one text values are Strings stored as given, so totals are never derived from the other
 * amounts here. An instance is either built in full by the twenty-three-argument constructor or
 * built empty and filled through setters.
 */
package data_object.bean;

public class BookingHistoryBean {

    /**
     * Both ints start at 0 explicitly. The no-arg constructor leaves them at 0 and every String
     * field null.
     */
    private int isFavourite = 0;
    private int viewType = 0;

    /**
     * Most fields start with a capital letter, so wherever the parameter is the lowercase form the
     * assignment can omit "this.". Where a parameter matches the field exactly, as ParkingTypeID
     * or AgentName in the constructor, "this." is required, or the line would assign the parameter
     * to itself.
     */
    private String Park_id;
    private String Parking_type;
    private String ParkingTypeID;
    private String vehicleNumber;
    private String Location;
    private String Latitude;
    private String Longitude;

    private String Booking_no;
    private String CheckInTime;
    private String CheckOutTime;
    /**
     * TotalTime, RateHrs and Fees are separate stored Strings. Nothing here multiplies the rate by
     * the time, so a caller changing one must update the others itself.
     */
    private String TotalTime;
    private String RateHrs;
    private String Fees;
    private String CurrentStatus;

    private String AgentName;
    private String AgentContactNo;
    /**
     * TotalPaidAmount is stored independently of FineAmount, PromoAmount and ReferralAmount. No
     * method combines them, so a change to one leaves the total untouched.
     */
    private String TotalPaidAmount;
    private String FineAmount;
    private String PromoAmount;
    private String ReferralAmount;
    private String PaymentMode;

    public BookingHistoryBean()
    {}

    /**
     * Argument order differs from field order: ParkingTypeID comes third and vehicleNumber fourth.
     * Twenty-one Strings, ending with PaymentMode, are followed by isFavourite and then viewType.
     * Because those last two are both int and the rest are all Strings, a call with two such
     * arguments swapped still compiles and stores the values in the wrong fields.
     */
    public BookingHistoryBean(String park_id, String parking_type, String ParkingTypeID,String vehicleNumber, String location, String latitude, String longitude, String booking_no, String checkInTime, String checkOutTime, String totalTime, String rateHrs, String fees, String currentStatus, String AgentName,
                              String AgentContactNo,String TotalPaidAmount,String FineAmount,
                              String PromoAmount,String ReferralAmount,String PaymentMode, int isFavourite, int viewType) {
        Park_id = park_id;
        Parking_type = parking_type;
        this.ParkingTypeID = ParkingTypeID;
        this.vehicleNumber = vehicleNumber;
        Location = location;
        Latitude = latitude;
        Longitude = longitude;
        Booking_no = booking_no;
        CheckInTime = checkInTime;
        CheckOutTime = checkOutTime;
        TotalTime = totalTime;
        RateHrs = rateHrs;
        Fees = fees;
        CurrentStatus = currentStatus;
        this.AgentName = AgentName;
        this.AgentContactNo = AgentContactNo;
        this.TotalPaidAmount = TotalPaidAmount;
        this.FineAmount = FineAmount;
        this.PromoAmount = PromoAmount;
        this.ReferralAmount = ReferralAmount;
        this.PaymentMode = PaymentMode;
        this.isFavourite = isFavourite;
        this.viewType = viewType;
    }

    public String getPark_id() {
        return Park_id;
    }

    public void setPark_id(String park_id) {
        Park_id = park_id;
    }

    public String getParking_type() {
        return Parking_type;
    }

    public void setParking_type(String parking_type) {
        Parking_type = parking_type;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getBooking_no() {
        return Booking_no;
    }

    public void setBooking_no(String booking_no) {
        Booking_no = booking_no;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getRateHrs() {
        return RateHrs;
    }

    public void setRateHrs(String rateHrs) {
        RateHrs = rateHrs;
    }

    public String getFees() {
        return Fees;
    }

    public void setFees(String fees) {
        Fees = fees;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    /**
     * Returns the raw int. The class places no limit on the values it stores, so the result is not
     * confined to 0 or 1.
     */
    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getParkingTypeID() {
        return ParkingTypeID;
    }

    public void setParkingTypeID(String parkingTypeID) {
        ParkingTypeID = parkingTypeID;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getAgentContactNo() {
        return AgentContactNo;
    }

    public void setAgentContactNo(String agentContactNo) {
        AgentContactNo = agentContactNo;
    }

    public String getTotalPaidAmount() {
        return TotalPaidAmount;
    }

    public void setTotalPaidAmount(String totalPaidAmount) {
        TotalPaidAmount = totalPaidAmount;
    }

    public String getFineAmount() {
        return FineAmount;
    }

    public void setFineAmount(String fineAmount) {
        FineAmount = fineAmount;
    }

    public String getPromoAmount() {
        return PromoAmount;
    }

    public void setPromoAmount(String promoAmount) {
        PromoAmount = promoAmount;
    }

    public String getReferralAmount() {
        return ReferralAmount;
    }

    public void setReferralAmount(String referralAmount) {
        ReferralAmount = referralAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }
}
