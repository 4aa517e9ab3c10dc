/*
 * Holds one notification's type ID, type name, text and timestamp, all as strings.
 */
package data_object.bean;

public class NotificationBean  {

    /**
     * Every field starts as an empty string, so an object built with the no-argument constructor
     * returns "" rather than null until setters run.
     */
    private String NotificationTypeID="";
    private String NotificationType="";
    private String NotificationText="";
    private String NotifiedOn="";

    public NotificationBean() {
    }

    /**
     * Assigns the four arguments in order; all are Strings, so swapped arguments compile
     * unnoticed.
     */
    public NotificationBean(String notificationTypeID, String notificationType, String notificationText, String notifiedOn) {
        NotificationTypeID = notificationTypeID;
        NotificationType = notificationType;
        NotificationText = notificationText;
        NotifiedOn = notifiedOn;
    }

    public String getNotificationTypeID() {
        return NotificationTypeID;
    }

    public void setNotificationTypeID(String notificationTypeID) {
        NotificationTypeID = notificationTypeID;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }

    public String getNotificationText() {
        return NotificationText;
    }

    public void setNotificationText(String notificationText) {
        NotificationText = notificationText;
    }

    /**
     * Timestamp kept as raw text with no parsing or format check.
     */
    public String getNotifiedOn() {
        return NotifiedOn;
    }

    public void setNotifiedOn(String notifiedOn) {
        NotifiedOn = notifiedOn;
    }
}
