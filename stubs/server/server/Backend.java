/*
 * Part of the replacement server for the app's backend, which cannot be had here: every /api/<Name>
 * service, worked out from an in-memory state (users, OTPs, vehicles, bookings, favourites,
 * notifications, uploads) and from stubs/server/data.json (vehicle types, brands, models, parking
 * areas, passes). Replies follow the app's conventions: "status" "1" success, "2" error with
 * "message", every value a JSON string.
 *
 * Services the present code does not fix (params -> reply fields), chosen here:
 *   GetAllParkingAreaDetails  [Latitude, Longitude, UserID] -> ParkingAreaList[] of AREA (+ IsFavourite),
 *                             nearest first when a position is given
 *   GetAllParkingAreaStatus   -> ParkingAreaStatusList[] of {ParkingAreaID, TotalSlots, OccupiedSlots,
 *                             OccupancyStatus ("0" under half full, "1" half full or more, "2" full),
 *                             Free2Wheeler, Free4Wheeler, Occupied2Wheeler, Occupied4Wheeler}
 *   GetFavouriteList          UserID [Latitude, Longitude] -> FavouriteList[] of AREA + added_on, IsFavourite ("1")
 *   GetVehicleDetailsAgainstMobileNo  ContactNumber -> VehicleList[] of {vehicle_id, vehicle_number, vehicle_make,
 *                             vehicle_type (name), vehicle_type_id, vehicle_brand, vehicle_model, vehicle_chassis_number,
 *                             vehicle_engine_number, vehicle_color, vehicle_image (URL or ""), vehicle_parking_status
 * ("CHECK-IN" or "CHECK-OUT"), checked_parking_area (ParkingAreaID or "")}
 *   GetCurrentWalletAmount    UserID -> wallet_amount, referal_bonus, promo_balance
 *   EditOwner                 UserID, FullName, EmailID -> USER (the login reply's user fields)
 *   EditOwnerPassword         UserID, OldPassword (ignored while no password is set), NewPassword -> USER
 *   SetSocialLogIn            as GetLoginUser with a SocialID (LoginTypeID, FullName, EmailID, SocialID, ProfilePic)
 *   VehicleCheckIN            VehicleNumber, ParkingAreaID -> BookingNumber, CheckinTime, Rate, Location
 *   VehicleCheckOut           VehicleNumber -> BookingNumber, CheckinTime, CheckoutTime, TotalTime, TotalAmount, PaymentMode
 *   AdvanceBookingReceived    UserID, VehicleID (or VehicleNumber), ParkingAreaID, BookingStartTime, BookingEndTime
 *                             ("yyyy-MM-dd HH:mm:ss") -> Adv_booking_id, Total_time, Total_amount
 *   SetVehicleImageUpload / SetUserImageUpload: multipart, file part "files", the vehicle / user id in any text
 *                             part -> VehicleImage / ProfilePic (URL served by this server under /uploads/)
 * AREA = {ParkingAreaID, AreaCode, ParkingType, ParkingTypeID, ParkingAreaCategoryID, Location, Address, Latitude,
 *   Longitude, ParkingVehicleTypeID ("1" two wheelers, "2" four wheelers, "3" both), AdvanceBookingAvailable,
 *   TwoWheelerRate, FourWheelerRate, NoOfTwoWheeler, NoOfFourWheeler, StartTime, EndTime, AgentName, AgentContactNo,
 *   PolicyPriceRemarks, Description, Occupied2Wheeler, Occupied4Wheeler, Free2Wheeler, Free4Wheeler, TotalSlots,
 *   OccupiedSlots, OccupancyStatus, DistanceFromLocation (km, "" without a position)}.
 * Fares: rate per hour or part of an hour (at least one hour), by the vehicle type's slot kind; a check-out is paid
 * from the wallet when the payment mode is "2" and the wallet holds enough, else in cash.
 */
package server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("unchecked")
final class Backend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList("AddContactNumber", "ChangePaymentMode",
            "GetCurrentWalletAmount", "GetAdvBookingHistory", "AdvBookingCancelByUser", "AdvanceBookingReceived",
            "PassList", "GetNotification", "GetBookingHistory", "SetAddFavourite", "SetRemoveFavourite",
            "GetFavouriteList", "SetUserFeedBack", "EditOwner", "EditOwnerPassword"));

    private final Map<String, Object> data;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> vehicles = new ArrayList<>();
    private final List<Map<String, String>> bookings = new ArrayList<>();
    private final List<Map<String, String>> advBookings = new ArrayList<>();
    private final List<Map<String, String>> notes = new ArrayList<>();
    private final List<Map<String, String>> favourites = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Random random = new Random();
    private int nextId = 1;
    final Map<String, String> otps = new HashMap<>();
    /**
     * Uploaded images are held in this in-memory map, keyed by the file name the upload service
     * builds. The accounts, vehicles, bookings and notifications above are likewise only in-memory
     * lists; nothing in this class writes them to storage.
     */
    final Map<String, byte[]> uploads = new HashMap<>();

    Backend(Map<String, Object> data) {
        this.data = data;
    }

    Map<String, Object> call(String name, Map<String, String> p, byte[] file, String base) {
        Map<String, String> user = find(users, "u_id", p.containsKey("UserID") ? v(p, "UserID") : v(p, "UID"));
        if (NEEDS_USER.contains(name) && user == null) {
            return err("Unknown user");
        }
        switch (name) {
            case "GetLoginUser":
                if (v(p, "SocialID").isEmpty() && !v(p, "LoginTypeID").matches("[23]")) {
                    return passwordLogin(p);
                }
            case "SetSocialLogIn":
                return socialLogin(p);
            case "SetOTP":
            case "GenerateOTP":
                return sendOtp(p.containsKey("MobileNo") ? v(p, "MobileNo") : v(p, "PhoneNumber"));
            case "GetMobileAuthentication": {
                String phone = v(p, "PhoneNumber");
                if (!useOtp(phone, v(p, "OTP"))) {
                    return err("Invalid OTP");
                }
                verifiedPhones.add(phone);
                Map<String, String> u = find(users, "mobile_number", phone);
                if (u == null) {
                    return reply("3", "Mobile number verified, please register");
                }
                u.put("_device", v(p, "DeviceID"));
                u.put("_push", v(p, "PushID"));
                return userReply("1", "Login successful", u);
            }
            case "AddContactNumber": {
                String phone = v(p, "ContactNumber");
                if (!useOtp(phone, v(p, "OTP"))) {
                    return err("Invalid OTP");
                }
                if (find(users, "mobile_number", phone) != null) {
                    return err("This mobile number belongs to another account");
                }
                user.put("mobile_number", phone);
                return userReply("1", "Mobile number added", user);
            }
            case "VehicleTypeList":
                return list("VehicleTypeList", items("VehicleTypeList", "vehicle_type_id", "vehicle_type_name"));
            case "GetBrandList":
                return list("BrandList", items("BrandList", "brand_id", "brand_name"));
            case "GetModelListByBrandID":
                for (Map<String, Object> brand : data("BrandList")) {
                    if (s(brand, "brand_id").equals(v(p, "BrandID"))) {
                        return list("ModelList", brand.get("ModelList"));
                    }
                }
                return err("Unknown brand");
            case "NewVehicleRegistration":
                return register(p);
            case "SetNewVehicleRegistration": {
                Map<String, String> u = find(users, "mobile_number", v(p, "PhoneNumber"));
                if (u == null) {
                    return err("Mobile number is not registered");
                }
                Object added = addVehicle(u, p);
                if (((Map<String, Object>) added).containsKey("status")) {
                    return (Map<String, Object>) added;
                }
                Map<String, String> car = (Map<String, String>) added;
                Map<String, Object> r = ok("Vehicle " + car.get("vehicle_number") + " added");
                r.put("vehicle_type_id", car.get("vehicle_type_id"));
                r.put("vehicle_id", car.get("vehicle_id"));
                return r;
            }
            case "EditVehicleDetails":
            case "SetEditVehicleDetails": {
                Map<String, String> u = find(users, "mobile_number", v(p, "PhoneNumber"));
                Map<String, String> car = u == null ? null : vehicleOf(u, v(p, "VehicleNumber"));
                if (car == null) {
                    return err("Vehicle not found");
                }
                if (!fill(car, p)) {
                    return err("Select a vehicle type");
                }
                note(u, "1", "Vehicle", "Details of vehicle " + car.get("vehicle_number") + " updated");
                Map<String, Object> r = ok("Vehicle details updated");
                r.put("vehicle_id", car.get("vehicle_id"));
                return r;
            }
            case "GetVehicleDetailsAgainstMobileNo": {
                Map<String, String> u = find(users, "mobile_number", v(p, "ContactNumber"));
                if (u == null) {
                    return err("Mobile number is not registered");
                }
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> car : all(vehicles, "_owner", u.get("u_id"))) {
                    rows.add(visible(car));
                }
                return list("VehicleList", rows);
            }
            case "OwnerVehicleDelete": {
                Map<String, String> u = find(users, "mobile_number", v(p, "ContactNumber"));
                Map<String, String> car = u == null ? null : vehicleOf(u, v(p, "VehicleNumber"));
                if (car == null) {
                    return err("Vehicle not found");
                }
                if (car.get("vehicle_parking_status").equals("CHECK-IN")) {
                    return err("The vehicle is checked in; check it out first");
                }
                vehicles.remove(car);
                note(u, "1", "Vehicle", "Vehicle " + car.get("vehicle_number") + " removed");
                return ok("Vehicle deleted");
            }
            case "ChangePaymentMode": {
                String mode = v(p, "PaymentModeID");
                if (!mode.equals("1") && !mode.equals("2")) {
                    return err("Unknown payment mode");
                }
                user.put("default_payment_mode_id", mode);
                String text = mode.equals("1") ? "Cash" : "Wallet";
                note(user, "1", "Payment", "Default payment mode set to " + text);
                Map<String, Object> r = ok("Payment mode set to " + text);
                r.put("payment_mode_id", mode);
                return r;
            }
            case "GetCurrentWalletAmount": {
                Map<String, Object> r = ok("Wallet balance");
                for (String k : new String[] {"wallet_amount", "referal_bonus", "promo_balance"}) {
                    r.put(k, user.get(k));
                }
                return r;
            }
            case "AdvanceBookingReceived":
                return advanceBooking(user, p);
            case "GetAdvBookingHistory": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> b : all(advBookings, "_owner", user.get("u_id"))) {
                    Map<String, Object> area = area(b.get("ParkingAreaID"));
                    Map<String, Object> row = visible(b);
                    String st = advStatus(b);
                    row.put("Parking_type", s(area, "ParkingType"));
                    row.put("Location", s(area, "Location"));
                    row.put("Address", s(area, "Address"));
                    row.put("Latitude", s(area, "Latitude"));
                    row.put("Longitude", s(area, "Longitude"));
                    row.put("Agent_Corporate_Contact_No", s(area, "AgentContactNo"));
                    row.put("Adv_booking_status_id", st);
                    row.put("Adv_booking_state", new String[] {"Booked", "Ongoing", "Completed", "Cancelled by user"}[Integer.parseInt(st) - 1]);
                    rows.add(0, row);
                }
                return list("AdvBookingHistoryList", rows);
            }
            case "AdvBookingCancelByUser": {
                Map<String, String> b = find(advBookings, "Adv_booking_id", v(p, "AdvBookingID"));
                if (b == null || !b.get("_owner").equals(user.get("u_id"))) {
                    return err("Booking not found");
                }
                if (!advStatus(b).equals("1")) {
                    return err("Only a booking that has not started can be cancelled");
                }
                b.put("_status", "4");
                b.put("_cancelled", v(p, "AdvBoookingCancellationRequestedTime"));
                note(user, "1", "Advance booking", "Advance booking #" + b.get("Adv_booking_id") + " cancelled");
                return ok("Booking cancelled");
            }
            case "PassList": {
                String today = LocalDate.now().toString();
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> pass : data("Passes")) {
                    if (vehicleOf(user, s(pass, "VehicleNumber")) != null && s(pass, "ValidFrom").compareTo(today) <= 0
                            && s(pass, "ValidUpTo").compareTo(today) >= 0) {
                        Map<String, Object> row = new LinkedHashMap<>(pass);
                        row.put("Location", s(area(s(pass, "ParkingAreaID")), "Location"));
                        rows.add(row);
                    }
                }
                return list("ValidPassList", rows);
            }
            case "SetLogout": {
                Map<String, String> u = find(users, "mobile_number", v(p, "UserName"));
                if (u != null) {
                    u.put("_push", "");
                }
                return ok("Logged out successfully");
            }
            case "GetNotification": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> n : all(notes, "_owner", user.get("u_id"))) {
                    rows.add(0, visible(n));
                }
                return list("NotificationList", rows);
            }
            case "GetBookingHistory": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> b : all(bookings, "_owner", user.get("u_id"))) {
                    if (v(p, "VehicleID").isEmpty() || b.get("vehicle_id").equals(v(p, "VehicleID"))) {
                        Map<String, Object> area = area(b.get("ParkingAreaID"));
                        Map<String, Object> row = visible(b);
                        for (String k : new String[] {"ParkingTypeID", "ParkingType", "Location", "Latitude", "Longitude", "AgentName", "AgentContactNo"}) {
                            row.put(k, s(area, k));
                        }
                        row.put("CurrentStatus", b.get("CheckoutTime").isEmpty() ? "CHECKIN" : "CHECKOUT");
                        row.put("IsFavouriteParking", favourite(user, b.get("ParkingAreaID")) == null ? "0" : "1");
                        rows.add(0, row);
                    }
                }
                return list("BookingHistory", rows);
            }
            case "SetAddFavourite":
                if (area(v(p, "ParkingAreaID")) == null) {
                    return err("Unknown parking area");
                }
                if (favourite(user, v(p, "ParkingAreaID")) == null) {
                    favourites.add(rec("_owner", user.get("u_id"), "ParkingAreaID", v(p, "ParkingAreaID"),
                            "ParkingTypeID", v(p, "ParkingTypeID"), "added_on", now()));
                }
                return ok("Added to favourites");
            case "SetRemoveFavourite":
                if (!favourites.remove(favourite(user, v(p, "ParkingAreaID")))) {
                    return err("This parking is not in your favourites");
                }
                return ok("Removed from favourites");
            case "GetFavouriteList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> f : all(favourites, "_owner", user.get("u_id"))) {
                    Map<String, Object> row = areaInfo(area(f.get("ParkingAreaID")), p);
                    row.put("added_on", f.get("added_on"));
                    row.put("IsFavourite", "1");
                    rows.add(row);
                }
                return list("FavouriteList", rows);
            }
            case "GetAllParkingAreaDetails": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> area : data("ParkingAreas")) {
                    Map<String, Object> row = areaInfo(area, p);
                    row.put("IsFavourite", user != null && favourite(user, s(area, "ParkingAreaID")) != null ? "1" : "0");
                    rows.add(row);
                }
                if (!v(p, "Latitude").isEmpty()) {
                    rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(s(r, "DistanceFromLocation"))));
                }
                return list("ParkingAreaList", rows);
            }
            case "GetAllParkingAreaStatus": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> area : data("ParkingAreas")) {
                    Map<String, Object> info = areaInfo(area, p);
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String k : new String[] {"ParkingAreaID", "TotalSlots", "OccupiedSlots", "OccupancyStatus",
                            "Free2Wheeler", "Free4Wheeler", "Occupied2Wheeler", "Occupied4Wheeler"}) {
                        row.put(k, info.get(k));
                    }
                    rows.add(row);
                }
                return list("ParkingAreaStatusList", rows);
            }
            case "GetParkingAreaDetailsByParkingAreaID": {
                Map<String, Object> area = area(v(p, "ParkingAreaID"));
                if (area == null) {
                    return err("Unknown parking area");
                }
                Map<String, Object> r = ok("Parking area details");
                r.putAll(areaInfo(area, p));
                List<Object> facilities = new ArrayList<>();
                for (Map<String, Object> f : (List<Map<String, Object>>) area.get("Facilities")) {
                    Map<String, Object> row = new LinkedHashMap<>(f);
                    row.put("FacilityIcon", abs(s(f, "FacilityIcon"), base));
                    facilities.add(row);
                }
                List<Object> gallery = new ArrayList<>();
                for (Map<String, Object> g : (List<Map<String, Object>>) area.get("Gallary")) {
                    gallery.add(rec("ImagePath", abs(s(g, "ImagePath"), base)));
                }
                r.put("Facilities", facilities);
                r.put("Gallary", gallery);
                return r;
            }
            case "SetUserFeedBack":
                if (v(p, "FeedBack").isEmpty()) {
                    return err("Please write your feedback");
                }
                feedback.add(rec("_owner", user.get("u_id"), "FullName", v(p, "FullName"), "ContactNumber", v(p, "ContactNumber"),
                        "EmailID", v(p, "EmailID"), "FeedBack", v(p, "FeedBack"), "on", now()));
                return ok("Thank you for your feedback");
            case "EditOwner":
                if (v(p, "FullName").isEmpty()) {
                    return err("Name is required");
                }
                user.put("full_name", v(p, "FullName"));
                user.put("email_id", v(p, "EmailID"));
                return userReply("1", "Profile updated", user);
            case "EditOwnerPassword":
                if (!user.get("password").isEmpty() && !user.get("password").equals(v(p, "OldPassword"))) {
                    return err("Old password does not match");
                }
                if (v(p, "NewPassword").isEmpty()) {
                    return err("Password is required");
                }
                user.put("password", v(p, "NewPassword"));
                note(user, "1", "Account", "Password changed");
                return userReply("1", "Password changed", user);
            case "VehicleCheckIN":
                return checkIn(p);
            case "VehicleCheckOut":
                return checkOut(p);
            case "SetVehicleImageUpload":
            case "SetUserImageUpload": {
                boolean car = name.equals("SetVehicleImageUpload");
                Map<String, String> owner = null;
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (owner == null && !e.getKey().equals("files")) {
                        owner = find(car ? vehicles : users, car ? "vehicle_id" : "u_id", e.getValue());
                    }
                }
                if (owner == null || file == null) {
                    return err(owner == null ? (car ? "Vehicle not found" : "Unknown user") : "No image received");
                }
                String fileName = (car ? "vehicle-" + owner.get("vehicle_id") : "user-" + owner.get("u_id")) + "-" + id()
                        + (v(p, "files").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                uploads.put(fileName, file);
                String url = base + "/uploads/" + fileName;
                owner.put(car ? "vehicle_image" : "profile_pic", url);
                Map<String, Object> r = ok(car ? "Vehicle image uploaded" : "Profile picture updated");
                r.put(car ? "VehicleImage" : "ProfilePic", url);
                return r;
            }
            default:
                return err("Unknown service");
        }
    }

    private Map<String, Object> passwordLogin(Map<String, String> p) {
        Map<String, String> u = find(users, "mobile_number", v(p, "UserName"));
        if (u == null) {
            return err("Mobile number is not registered");
        }
        if (u.get("password").isEmpty() || !u.get("password").equals(v(p, "Password"))) {
            return err("Invalid mobile number or password");
        }
        u.put("_device", v(p, "DeviceID"));
        u.put("_push", v(p, "PushID"));
        return userReply("1", "Login successful", u);
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        if (v(p, "SocialID").isEmpty()) {
            return err("Social login id missing");
        }
        Map<String, String> u = find(users, "_social_id", v(p, "SocialID"));
        if (u == null) {
            u = find(users, "email_id", v(p, "EmailID"));
        }
        if (u == null) {
            u = newUser(v(p, "FullName"), v(p, "EmailID"), "");
            u.put("profile_pic", v(p, "ProfilePic"));
        }
        u.put("_social_id", v(p, "SocialID"));
        u.put("_device", v(p, "DeviceID"));
        u.put("_push", v(p, "PushID"));
        return userReply("1", "Login successful", u);
    }

    private Map<String, Object> sendOtp(String phone) {
        if (!phone.matches("[0-9]{10}")) {
            return err("Enter a valid 10 digit mobile number");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        // The OTP is only printed to standard output under an "[SMS to ...]" label, so it has to
        // be read from the server console. No text message is sent, yet the reply still says the
        // OTP was sent.
        System.out.println("[SMS to " + phone + "] Your OTP is " + otp);
        return ok("OTP successfully sent");
    }

    private boolean useOtp(String phone, String otp) {
        return !otp.isEmpty() && otp.equals(otps.get(phone)) && otps.remove(phone) != null;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = v(p, "PhoneNumber");
        if (!verifiedPhones.contains(phone)) {
            return err("Please verify your mobile number first");
        }
        if (find(users, "mobile_number", phone) != null) {
            return err("Mobile number already registered");
        }
        if (find(vehicles, "vehicle_number", v(p, "VehicleNumber")) != null) {
            return err("Vehicle already registered");
        }
        if (vehicleType(v(p, "VehicleTypeID")) == null) {
            return err("Select a vehicle type");
        }
        Map<String, String> u = newUser(v(p, "UserName"), v(p, "EmailID"), phone);
        u.put("_device", v(p, "DeviceID"));
        u.put("_push", v(p, "PushID"));
        Map<String, String> car = (Map<String, String>) addVehicle(u, p);
        String status = "1";
        String message = "Registration successful";
        String code = v(p, "ReferredByCode");
        Map<String, String> referrer = find(users, "user_referral_code", code);
        if (referrer != null && referrer != u) {
            String bonus = s(data, "referral_bonus");
            for (Map<String, String> x : Arrays.asList(u, referrer)) {
                x.put("referal_bonus", String.valueOf(num(x.get("referal_bonus")) + num(bonus)));
                note(x, "2", "Referral bonus", "Referral bonus of " + bonus + " added");
            }
            u.put("referral_status", "1");
        } else if (!code.isEmpty()) {
            status = "4";
            message = "Registration successful, but the referral code " + code + " is not valid";
        }
        Map<String, Object> r = userReply(status, message, u);
        r.put("vehicle_id", car.get("vehicle_id"));
        return r;
    }

    private Map<String, String> newUser(String name, String email, String phone) {
        String id = id();
        Map<String, String> u = rec("u_id", id, "owner_id", id, "email_id", email, "full_name", name,
                "mobile_number", phone, "password", "", "profile_pic", "", "address", "",
                "wallet_amount", s(data, "signup_wallet_amount"), "referal_bonus", "0", "promo_balance", "0",
                "user_referral_code", "SP" + (1000 + random.nextInt(9000)) + id, "referral_status", "0",
                "default_payment_mode_id", "1", "_social_id", "");
        users.add(u);
        note(u, "1", "Welcome", "Welcome " + name + ", your account is ready");
        return u;
    }

    /** Returns the new vehicle, or an error reply. */
    private Object addVehicle(Map<String, String> u, Map<String, String> p) {
        String number = v(p, "VehicleNumber").toUpperCase().replace(" ", "");
        if (number.isEmpty() || find(vehicles, "vehicle_number", number) != null) {
            return err(number.isEmpty() ? "Vehicle number is required" : "Vehicle already registered");
        }
        Map<String, String> car = rec("vehicle_id", id(), "vehicle_number", number, "vehicle_image", "",
                "vehicle_parking_status", "CHECK-OUT", "checked_parking_area", "", "_owner", u.get("u_id"));
        if (!fill(car, p)) {
            return err("Select a vehicle type");
        }
        vehicles.add(car);
        note(u, "1", "Vehicle", "Vehicle " + number + " added");
        return car;
    }

    private boolean fill(Map<String, String> car, Map<String, String> p) {
        Map<String, Object> type = vehicleType(v(p, "VehicleTypeID"));
        if (type == null) {
            return false;
        }
        car.put("vehicle_type_id", s(type, "vehicle_type_id"));
        car.put("vehicle_type", s(type, "vehicle_type_name"));
        car.put("_slot", s(type, "ParkingVehicleTypeID"));
        String[] keys = {"vehicle_make", "VehicleMake", "vehicle_brand", "VehicleBrand", "vehicle_model", "VehicleModel",
                "vehicle_chassis_number", "VehicleChassisNo", "vehicle_engine_number", "VehicleEngineNo", "vehicle_color", "VehicleColor"};
        for (int i = 0; i < keys.length; i += 2) {
            car.put(keys[i], v(p, keys[i + 1]));
        }
        return true;
    }

    private Map<String, Object> checkIn(Map<String, String> p) {
        Map<String, String> car = find(vehicles, "vehicle_number", v(p, "VehicleNumber").replace(" ", ""));
        Map<String, Object> area = area(v(p, "ParkingAreaID"));
        if (car == null || area == null) {
            return err(car == null ? "Vehicle is not registered" : "Unknown parking area");
        }
        if (car.get("vehicle_parking_status").equals("CHECK-IN")) {
            return err("Vehicle is already checked in");
        }
        String slot = car.get("_slot");
        if (num(s(areaInfo(area, p), slot.equals("1") ? "Free2Wheeler" : "Free4Wheeler")) <= 0) {
            return err("No free slot for this vehicle at " + s(area, "Location"));
        }
        String id = id();
        Map<String, String> b = rec("BookingNumber", "SP" + (10000 + Integer.parseInt(id)), "ParkingAreaID", s(area, "ParkingAreaID"),
                "vehicle_id", car.get("vehicle_id"), "CheckinTime", now(), "CheckoutTime", "", "TotalTime", "0.00",
                "Rate", s(area, slot.equals("1") ? "TwoWheelerRate" : "FourWheelerRate"), "TotalAmount", "0",
                "TotalPaidAmount", "0", "FineAmount", "0", "PromoAmount", "0", "ReferralAmount", "0", "PaymentMode", "",
                "_owner", car.get("_owner"), "_slot", slot);
        bookings.add(b);
        car.put("vehicle_parking_status", "CHECK-IN");
        car.put("checked_parking_area", s(area, "ParkingAreaID"));
        note(find(users, "u_id", car.get("_owner")), "1", "Check in",
                "Vehicle " + car.get("vehicle_number") + " checked in at " + s(area, "Location"));
        Map<String, Object> r = ok("Checked in");
        for (String k : new String[] {"BookingNumber", "CheckinTime", "Rate"}) {
            r.put(k, b.get(k));
        }
        r.put("Location", s(area, "Location"));
        return r;
    }

    private Map<String, Object> checkOut(Map<String, String> p) {
        Map<String, String> car = find(vehicles, "vehicle_number", v(p, "VehicleNumber").replace(" ", ""));
        Map<String, String> b = null;
        for (Map<String, String> x : bookings) {
            if (car != null && x.get("vehicle_id").equals(car.get("vehicle_id")) && x.get("CheckoutTime").isEmpty()) {
                b = x;
            }
        }
        if (b == null) {
            return err(car == null ? "Vehicle is not registered" : "Vehicle is not checked in");
        }
        String out = now();
        long hours = hours(b.get("CheckinTime"), out);
        int amount = (int) hours * num(b.get("Rate"));
        Map<String, String> u = find(users, "u_id", b.get("_owner"));
        boolean wallet = u.get("default_payment_mode_id").equals("2") && num(u.get("wallet_amount")) >= amount;
        if (wallet) {
            u.put("wallet_amount", String.valueOf(num(u.get("wallet_amount")) - amount));
        }
        b.put("CheckoutTime", out);
        b.put("TotalTime", hours + ".00");
        b.put("TotalAmount", String.valueOf(amount));
        b.put("TotalPaidAmount", String.valueOf(amount));
        b.put("PaymentMode", wallet ? "Wallet" : "Cash");
        car.put("vehicle_parking_status", "CHECK-OUT");
        car.put("checked_parking_area", "");
        note(u, wallet ? "2" : "1", "Check out", "Vehicle " + car.get("vehicle_number") + " checked out from "
                + s(area(b.get("ParkingAreaID")), "Location") + ", " + amount + " paid by " + b.get("PaymentMode"));
        Map<String, Object> r = ok("Checked out");
        for (String k : new String[] {"BookingNumber", "CheckinTime", "CheckoutTime", "TotalTime", "TotalAmount", "PaymentMode"}) {
            r.put(k, b.get(k));
        }
        return r;
    }

    private Map<String, Object> advanceBooking(Map<String, String> user, Map<String, String> p) {
        Map<String, String> car = find(vehicles, "vehicle_id", v(p, "VehicleID"));
        if (car == null) {
            car = vehicleOf(user, v(p, "VehicleNumber"));
        }
        Map<String, Object> area = area(v(p, "ParkingAreaID"));
        if (car == null || !car.get("_owner").equals(user.get("u_id")) || area == null) {
            return err(area == null ? "Unknown parking area" : "Vehicle not found");
        }
        String slot = car.get("_slot");
        if (!s(area, "AdvanceBookingAvailable").equals("1") || num(s(area, slot.equals("1") ? "NoOfTwoWheeler" : "NoOfFourWheeler")) == 0) {
            return err("Advance booking is not available for this vehicle here");
        }
        String start = v(p, "BookingStartTime");
        String end = v(p, "BookingEndTime");
        try {
            if (!LocalDateTime.parse(end, TIME).isAfter(LocalDateTime.parse(start, TIME)) || end.compareTo(now()) <= 0) {
                return err("Choose a booking time in the future");
            }
        } catch (RuntimeException e) {
            return err("Invalid booking time");
        }
        for (Map<String, String> b : all(advBookings, "Vehicle_id", car.get("vehicle_id"))) {
            if (!b.get("_status").equals("4") && start.compareTo(b.get("Adv_booking_end_time")) < 0
                    && end.compareTo(b.get("Adv_booking_start_time")) > 0) {
                return err("This vehicle already has a booking at that time");
            }
        }
        long hours = hours(start, end);
        String amount = String.valueOf(hours * num(s(area, slot.equals("1") ? "TwoWheelerRate" : "FourWheelerRate")));
        Map<String, String> b = rec("Adv_booking_id", id(), "Vehicle_id", car.get("vehicle_id"), "Vehicle_no", car.get("vehicle_number"),
                "Vehicle_type_name", car.get("vehicle_type"), "ParkingAreaID", s(area, "ParkingAreaID"),
                "Adv_booking_start_time", start, "Adv_booking_end_time", end, "Total_time", hours + ".00",
                "Total_amount", amount, "_owner", user.get("u_id"), "_status", "1");
        advBookings.add(b);
        note(user, "1", "Advance booking", "Parking at " + s(area, "Location") + " booked for " + car.get("vehicle_number") + " from " + start);
        Map<String, Object> r = ok("Advance booking confirmed");
        for (String k : new String[] {"Adv_booking_id", "Total_time", "Total_amount"}) {
            r.put(k, b.get(k));
        }
        return r;
    }

    private String advStatus(Map<String, String> b) {
        String now = now();
        return b.get("_status").equals("4") ? "4" : now.compareTo(b.get("Adv_booking_start_time")) < 0 ? "1"
                : now.compareTo(b.get("Adv_booking_end_time")) < 0 ? "2" : "3";
    }

    private Map<String, Object> areaInfo(Map<String, Object> area, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : area.entrySet()) {
            if (!(e.getValue() instanceof List)) {
                m.put(e.getKey(), e.getValue());
            }
        }
        int[] used = new int[3];
        for (Map<String, String> b : all(bookings, "ParkingAreaID", s(area, "ParkingAreaID"))) {
            if (b.get("CheckoutTime").isEmpty()) {
                used[num(b.get("_slot"))]++;
            }
        }
        int two = num(s(area, "NoOfTwoWheeler"));
        int four = num(s(area, "NoOfFourWheeler"));
        int total = two + four;
        int occupied = used[1] + used[2];
        m.put("Occupied2Wheeler", String.valueOf(used[1]));
        m.put("Occupied4Wheeler", String.valueOf(used[2]));
        m.put("Free2Wheeler", String.valueOf(two - used[1]));
        m.put("Free4Wheeler", String.valueOf(four - used[2]));
        m.put("TotalSlots", String.valueOf(total));
        m.put("OccupiedSlots", String.valueOf(occupied));
        m.put("OccupancyStatus", occupied >= total ? "2" : occupied * 2 >= total ? "1" : "0");
        String distance = "";
        if (!v(p, "Latitude").isEmpty() && !v(p, "Longitude").isEmpty()) {
            distance = String.format("%.2f", km(Double.parseDouble(v(p, "Latitude")), Double.parseDouble(v(p, "Longitude")),
                    Double.parseDouble(s(area, "Latitude")), Double.parseDouble(s(area, "Longitude"))));
        }
        m.put("DistanceFromLocation", distance);
        return m;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Hours billed between two times: every hour or part of one, at least one. */
    private static long hours(String from, String to) {
        long minutes = Duration.between(LocalDateTime.parse(from, TIME), LocalDateTime.parse(to, TIME)).toMinutes();
        return Math.max(1, (minutes + 59) / 60);
    }

    private void note(Map<String, String> u, String typeId, String type, String text) {
        notes.add(rec("_owner", u.get("u_id"), "NotificationTypeID", typeId, "NotificationType", type,
                "NotificationText", text, "NotifiedOn", now()));
    }

    private Map<String, String> vehicleOf(Map<String, String> u, String number) {
        Map<String, String> car = find(vehicles, "vehicle_number", number.replace(" ", ""));
        return car != null && car.get("_owner").equals(u.get("u_id")) ? car : null;
    }

    private Map<String, String> favourite(Map<String, String> u, String areaId) {
        for (Map<String, String> f : all(favourites, "_owner", u.get("u_id"))) {
            if (f.get("ParkingAreaID").equals(areaId)) {
                return f;
            }
        }
        return null;
    }

    private Map<String, Object> vehicleType(String id) {
        for (Map<String, Object> t : data("VehicleTypeList")) {
            if (s(t, "vehicle_type_id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Map<String, Object> area(String id) {
        for (Map<String, Object> a : data("ParkingAreas")) {
            if (s(a, "ParkingAreaID").equals(id)) {
                return a;
            }
        }
        return null;
    }

    List<Map<String, Object>> data(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private List<Object> items(String key, String... fields) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : data(key)) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String f : fields) {
                row.put(f, item.get(f));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        List<Map<String, String>> found = all(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, String>> all(List<Map<String, String>> list, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> m : list) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(m.get(key))) {
                found.add(m);
            }
        }
        return found;
    }

    /** The record without its internal ("_") keys. */
    private static Map<String, Object> visible(Map<String, String> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, val) -> {
            if (!k.startsWith("_")) {
                out.put(k, val);
            }
        });
        return out;
    }

    private static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static String s(Map<String, ?> m, String key) {
        return m == null || m.get(key) == null ? "" : String.valueOf(m.get(key));
    }

    private static int num(String s) {
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static String abs(String url, String base) {
        return url.startsWith("/") ? base + url : url;
    }

    static Map<String, Object> reply(String status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> ok(String message) {
        return reply("1", message);
    }

    static Map<String, Object> err(String message) {
        return reply("2", message);
    }

    private static Map<String, Object> userReply(String status, String message, Map<String, String> u) {
        Map<String, Object> r = reply(status, message);
        r.putAll(visible(u));
        return r;
    }

    private static Map<String, Object> list(String key, Object rows) {
        Map<String, Object> r = ok("Success");
        r.put(key, rows);
        return r;
    }
}
