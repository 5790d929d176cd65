/*
 * Holds one session record as plain text fields with getters and setters and no logic. Only the
 * session association id, consumer id, device name and device model can be read back through this
 * class; every other field is set through its setter and kept. Nothing is parsed or checked, so
 * each field is null until set.
 */
package com.teltavex.fighttv.model.auhtorization;

/**
 * One active session of the consumer, as listed in the registered-devices dialog.
 */
public class RegisteredDeviceModel {
    private String trvs_cnsmr_session_assoc_id;
    private String trvs_platform_consumer_assoc_id;
    private String consumer_id;
    private String bus_id;
    private String geo_id;
    /**
     * device_id, device_name and device_model are separate fields, so setting one leaves the
     * others as they were.
     */
    private String device_id;
    private String device_name;
    private String device_model;
    /**
     * Kept as the text it was given; no time format is parsed or enforced here.
     */
    private String session_start_time;
    private String ip_address;

    public String getTrvs_cnsmr_session_assoc_id() {
        return trvs_cnsmr_session_assoc_id;
    }

    public void setTrvs_cnsmr_session_assoc_id(String trvs_cnsmr_session_assoc_id) {
        this.trvs_cnsmr_session_assoc_id = trvs_cnsmr_session_assoc_id;
    }

    public void setTrvs_platform_consumer_assoc_id(String trvs_platform_consumer_assoc_id) {
        this.trvs_platform_consumer_assoc_id = trvs_platform_consumer_assoc_id;
    }

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public void setGeo_id(String geo_id) {
        this.geo_id = geo_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setSession_start_time(String session_start_time) {
        this.session_start_time = session_start_time;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }
}
