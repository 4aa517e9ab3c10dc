/*
 * Holds one eagerly built instance of public fields. These cover result lists, the currently
 * selected parking location, booking and payment strings, and small integer flags that screens set
 * before navigating so the next screen can choose its behaviour. Screens reach it through
 * getInstance and read or write the fields directly, with no accessors or validation. The
 * constructor fills every list and bean field and every string field has an initializer, so each
 * reference starts non-null and each list starts empty.
 */
package data_object;

import data_object.bean.AdvanceBookVehicleBean;
import data_object.bean.AdvanceDataHoldBean;
import data_object.bean.AdvancedBookingStatusBean;
import data_object.bean.BookingHistoryBean;
import data_object.bean.CParkingAreaStatus;
import data_object.bean.CParkingLocation;
import data_object.bean.Date_timeModel;
import data_object.bean.FacilitiesBean;
import data_object.bean.FavouriteBean;
import data_object.bean.GoogleAddressBean;
import data_object.bean.LoginSliderImagesBean;
import data_object.bean.NotificationBean;
import data_object.bean.NotificationSectionBean;
import data_object.bean.ParkingImagebean;
import data_object.bean.PassBean;
import data_object.bean.VehicleBrand;
import data_object.bean.VehicleModel;
import data_object.bean.VehicleNumberBean;
import data_object.bean.VehicleTypeListBean;

import java.util.ArrayList;

/**
 * Process-wide mutable state shared by every screen. Callers read and write it from the
 * main thread without locking. Nothing is saved, so all values reset when the process restarts.
 */
public class SParkingModel {
	public ArrayList<GoogleAddressBean> googleAddressBeansArrayList;
	public ArrayList<CParkingLocation> cParkingLocationsArrayList;
	/**
	 * Two separate lists of the same bean type. The constructor gives each its own instance, so
	 * adding to one does not affect the other.
	 */
	public ArrayList<BookingHistoryBean> bookingHistoryBeanArrayList, checkoutHistoryBeanArrayList;
	public ArrayList<VehicleNumberBean> vehicleNumberBeanArrayList;
	public ArrayList<VehicleBrand> vehicleBrandArrayList;
	public ArrayList<VehicleModel> vehicleModelArrayList;
	public ArrayList<FavouriteBean> favouriteBeansArrayList;
	public ArrayList<CParkingAreaStatus> cParkingAreaStatusArrayList;
	public ArrayList<VehicleTypeListBean> vehicleTypeListBeansArrayList;
	public ArrayList<FacilitiesBean> facilitiesBeanArrayList;
	public ArrayList<ParkingImagebean> parkingImagebeanArrayList;
	public ArrayList<PassBean> passBeansArrayList;
	public ArrayList<NotificationBean> notificationBeansArrayList;
	public ArrayList<LoginSliderImagesBean> loginSliderImagesBeanArrayList;
	public ArrayList<NotificationSectionBean> notificationSectionBeanArrayList;

	public ArrayList<AdvanceBookVehicleBean> advanceBookVehicleBeanArrayList;
	public ArrayList<Date_timeModel> date_timeModelArrayList;
	public ArrayList<AdvancedBookingStatusBean> advancedBookingStatusBeanArrayList;
	public boolean isBack = true;
	public int phone_no = 0;
	public Integer fav_parkid = 0;
	/**
	 * about_web_view picks the back destination in WebViewAboutUsActivity (0 to 3). tabselected is
	 * bumped from 0 to 1 by the welcome screen's skip. location_back_press is reset to 0 before
	 * the location screen opens, and card_pos alone starts at -1.
	 */
	public int tabselected = 0,about_web_view=0,location_back_press=0,card_pos=-1;
	public VehicleNumberBean vehicleNumberBean;
	public String mapchanged = "",advancedbook="",askedDir="",pick_up="",insuf_bal="";
	public String is_coming_from="";
	public double parking_lat = 0.0, parking_lnng = 0.0, fav_parking_lnng = 0.0, fav_parking_lat = 0.0;
	public CParkingLocation cParkingLocation;
	public AdvanceDataHoldBean advanceDataHoldBean;
	public String picturePath = "";
	public String fev_location_window_set = "";
	public String order_id = "";
	public String date_book = "";
	public String back_state = "";
	public String book_state = "";
	public String dialog_idf = "";
	public String jsonresp = "";

	public String txn_amount = "", marchentID = "", CHECKSUMHASH2 = "", base64hash = "", coming_from_success = "";
	public boolean blue_color = false;
	/**
	 * Created during class initialization, which the JVM runs once under its own lock, so
	 * getInstance needs no null check or synchronization.
	 */
	private static SParkingModel ourInstance = new SParkingModel();

	/**
	 * Returns the same object on every call, never null.
	 */
	public static SParkingModel getInstance() {
		return ourInstance;
	}

	/**
	 * Private, so outside code cannot make a second copy. The three beans are built here too, so
	 * callers can set their fields without creating them first.
	 */
	private SParkingModel() {
		cParkingLocation = new CParkingLocation();
		advanceDataHoldBean = new AdvanceDataHoldBean();
		vehicleNumberBean = new VehicleNumberBean();
		googleAddressBeansArrayList = new ArrayList<GoogleAddressBean>();
		cParkingLocationsArrayList = new ArrayList<CParkingLocation>();
		vehicleNumberBeanArrayList = new ArrayList<VehicleNumberBean>();
		vehicleBrandArrayList = new ArrayList<VehicleBrand>();
		vehicleModelArrayList = new ArrayList<VehicleModel>();
		favouriteBeansArrayList = new ArrayList<FavouriteBean>();
		bookingHistoryBeanArrayList = new ArrayList<BookingHistoryBean>();
		checkoutHistoryBeanArrayList = new ArrayList<BookingHistoryBean>();
		cParkingAreaStatusArrayList = new ArrayList<CParkingAreaStatus>();
		vehicleTypeListBeansArrayList = new ArrayList<VehicleTypeListBean>();
		facilitiesBeanArrayList = new ArrayList<FacilitiesBean>();
		parkingImagebeanArrayList = new ArrayList<ParkingImagebean>();
		passBeansArrayList = new ArrayList<PassBean>();
		notificationBeansArrayList = new ArrayList<NotificationBean>();
		loginSliderImagesBeanArrayList = new ArrayList<LoginSliderImagesBean>();
		notificationSectionBeanArrayList = new ArrayList<NotificationSectionBean>();

		advanceBookVehicleBeanArrayList = new ArrayList<AdvanceBookVehicleBean>();
		date_timeModelArrayList = new ArrayList<Date_timeModel>();
		advancedBookingStatusBeanArrayList = new ArrayList<AdvancedBookingStatusBean>();
	}
}
