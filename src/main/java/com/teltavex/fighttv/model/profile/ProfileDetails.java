/*
 * Holds the consumer's profile as flat text fields: name, contact, location ids, address, billing
 * cycle, card details and activity state. Each field is set and read through its own accessor, and
 * no value is validated or reformatted. Because the stored form uses the field names as keys,
 * renaming or removing a field changes the stored keys. A profile saved under the old names would
 * then no longer fill that field when read back.
 */
package com.teltavex.fighttv.model.profile;

/**
 * The consumer's profile. It is stored with Gson under its field names and read back the same way.
 */
public class ProfileDetails {
    /**
     * The name getters return the stored strings as they are, or null if never set; nothing here
     * joins first and last name.
     */
    private String cnsmrFirstName;
    private String cnsmrLastName;
    private String cnsmrId;
    private String cnsmrEmail;
    private String contactNo;
    private String busId;
    private String geoId;
    private String locId;
    /**
     * The address parts stay separate; no full address is built here.
     */
    private String addressLine1;
    private String addressLine2;
    private String registrationDate;
    private String city;
    private String state;
    private String zipcode;
    private String country;
    /**
     * The three card fields are independent strings, and no expiry date check is made here.
     */
    private String ccHandle;
    private String ccDesc;
    private String ccExpiryDate;
    /**
     * The billing cycle bounds are text and are not compared or parsed here.
     */
    private String billCycleStartDate;
    private String billCycleEndDate;
    /**
     * A text flag, returned as stored by getActiveFlag.
     */
    private String activeFlag;
    /**
     * This field's name has an underscore, unlike its neighbours, so its stored key is
     * deactivation_date exactly.
     */
    private String deactivation_date;
    /**
     * Stored under the key lTV as written; the setter name setlTV keeps the field's own letter
     * case.
     */
    private String lTV;
    private String geoName;

    public String getCnsmrFirstName() {
        return cnsmrFirstName;
    }

    public void setCnsmrFirstName(String cnsmrFirstName) {
        this.cnsmrFirstName = cnsmrFirstName;
    }

    public String getCnsmrLastName() {
        return cnsmrLastName;
    }

    public void setCnsmrLastName(String cnsmrLastName) {
        this.cnsmrLastName = cnsmrLastName;
    }

    public void setCnsmrId(String cnsmrId) {
        this.cnsmrId = cnsmrId;
    }

    public String getCnsmrEmail() {
        return cnsmrEmail;
    }

    public void setCnsmrEmail(String cnsmrEmail) {
        this.cnsmrEmail = cnsmrEmail;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCcHandle(String ccHandle) {
        this.ccHandle = ccHandle;
    }

    public void setCcDesc(String ccDesc) {
        this.ccDesc = ccDesc;
    }

    public void setCcExpiryDate(String ccExpiryDate) {
        this.ccExpiryDate = ccExpiryDate;
    }

    public void setBillCycleStartDate(String billCycleStartDate) {
        this.billCycleStartDate = billCycleStartDate;
    }

    public void setBillCycleEndDate(String billCycleEndDate) {
        this.billCycleEndDate = billCycleEndDate;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setDeactivation_date(String deactivation_date) {
        this.deactivation_date = deactivation_date;
    }

    public void setlTV(String lTV) {
        this.lTV = lTV;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }
}
