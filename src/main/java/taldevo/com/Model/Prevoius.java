/*
 * Bean describing one past ride: distance, duration, to and from addresses, date, amount and
 * brand. Each is a string that is stored with no parsing or validation. There is only the implicit
 * no-argument constructor, so every field starts null and is filled through its setter.
 */
package taldevo.com.Model;

import java.util.ArrayList;

public class Prevoius {

    private ArrayList<Prevoius> customPojo=new ArrayList<>();
    /**
     * Unset fields read back as null, not as an empty string, so display code should guard before
     * calling string methods on them.
     */
    private String pre_distance, pre_duration, pre_toAddress, pre_date, pre_amount, pre_fromAddress, pre_brand;

    public String getPre_brand() {
        return pre_brand;
    }

    /**
     * Like every setter here, this overwrites without checks. Passing null or "" is stored exactly
     * as given.
     */
    public void setPre_brand(String pre_brand) {
        this.pre_brand = pre_brand;
    }

    public String getPre_date() {
        return pre_date;
    }

    public void setPre_date(String pre_date) {
        this.pre_date = pre_date;
    }

    public String getPre_amount() {
        return pre_amount;
    }

    public void setPre_amount(String pre_amount) {
        this.pre_amount = pre_amount;
    }

    public String getPre_fromAddress() {
        return pre_fromAddress;
    }

    public void setPre_fromAddress(String pre_fromAddress) {
        this.pre_fromAddress = pre_fromAddress;
    }

    public String getPre_toAddress() {
        return pre_toAddress;
    }

    public void setPre_toAddress(String pre_toAddress) {
        this.pre_toAddress = pre_toAddress;
    }

    public String getPre_duration() {
        return pre_duration;
    }

    public void setPre_duration(String pre_duration) {
        this.pre_duration = pre_duration;
    }

    public String getPre_distance() {
        return pre_distance;
    }

    public void setPre_distance(String pre_distance) {
        this.pre_distance = pre_distance;
    }
}
