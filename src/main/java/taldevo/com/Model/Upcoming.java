/*
 * Bean for one upcoming booking: status, date, addresses, brand, driver image, driver id, contact
 * and booking id, all strings. It has only the implicit no-argument constructor, so each field
 * stays null until its setter runs.
 */
package taldevo.com.Model;

import java.util.ArrayList;

public class Upcoming {

    private ArrayList<Upcoming> customPojo=new ArrayList<>();
    /**
     * The id fields are strings, so comparisons between bookings or drivers must use equals rather
     * than ==.
     */
    private String up_status, up_date, up_toAddress, up_fromAddress, up_brand,up_driverimg,up_driverid,up_contact,up_bookingId;

    public String getUp_brand() {
        return up_brand;
    }

    public void setUp_brand(String up_brand) {
        this.up_brand = up_brand;
    }

    public String getUp_date() {
        return up_date;
    }

    public void setUp_date(String up_date) {
        this.up_date = up_date;
    }

    public String getUp_status() {
        return up_status;
    }

    /**
     * Status is free text. Nothing here limits it to a fixed set of values, so callers comparing
     * it must agree on the exact spelling.
     */
    public void setUp_status(String up_status) {
        this.up_status = up_status;
    }

    public String getUp_bookingId() {
        return up_bookingId;
    }

    public void setUp_bookingId(String up_bookingId) {
        this.up_bookingId = up_bookingId;
    }

    public String getUp_fromAddress() {
        return up_fromAddress;
    }

    public void setUp_fromAddress(String up_fromAddress) {
        this.up_fromAddress = up_fromAddress;
    }

    public String getUp_toAddress() {
        return up_toAddress;
    }

    public void setUp_toAddress(String up_toAddress) {
        this.up_toAddress = up_toAddress;
    }

    public String getUp_driverimg() {
        return up_driverimg;
    }

    public void setUp_driverimg(String up_driverimg) {
        this.up_driverimg = up_driverimg;
    }

    public String getUp_contact() {
        return up_contact;
    }

    /**
     * Stores any string, including null or empty, without checking its format.
     */
    public void setUp_contact(String up_contact) {
        this.up_contact = up_contact;
    }

    public String getUp_driverid() {
        return up_driverid;
    }

    public void setUp_driverid(String up_driverid) {
        this.up_driverid = up_driverid;
    }
}
