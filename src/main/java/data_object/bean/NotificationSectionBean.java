/*
 * Groups notifications under one section label for display in sections.
 */
package data_object.bean;

import java.util.ArrayList;

public class NotificationSectionBean  {


    private String sectionLabel;
/**
 * Starts as an empty list, but the two-argument constructor and the setter replace it with
 * whatever reference they are given, including null.
 */
private ArrayList<NotificationBean>notificationBeanArrayList=new ArrayList<>();

    public NotificationSectionBean() {
    }

    public NotificationSectionBean(String sectionLabel, ArrayList<NotificationBean> notificationBeanArrayList) {
        this.sectionLabel = sectionLabel;
        this.notificationBeanArrayList = notificationBeanArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this section.
     */
    public ArrayList<NotificationBean> getNotificationBeanArrayList() {
        return notificationBeanArrayList;
    }

    public void setNotificationBeanArrayList(ArrayList<NotificationBean> notificationBeanArrayList) {
        this.notificationBeanArrayList = notificationBeanArrayList;
    }
}
