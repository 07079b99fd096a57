/*
 * Gson binding for the logged-in user's record: each private field takes the JSON value under its
 * @SerializedName key, which here matches the field name. Each getter and setter reads or writes
 * that field with no conversion or checking. Numeric and flag fields use wrapper types, so a key
 * that is missing or null stays null instead of becoming 0 or false. The list getters and setters
 * hand over the stored list reference itself, so a caller editing a returned list edits this
 * object.
 */
package com.dalrovex.foodex.retrofit_api.status.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoggedInInformation {

    /**
     * This is Long, not long: unboxing it into a primitive, as in long x = getDeleted_level(),
     * throws NullPointerException when the key was absent.
     */
    @SerializedName("deleted_level")
    @Expose
    private Long deleted_level;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("mobile_banking_details")
    @Expose
    private String mobile_banking_details;
    @SerializedName("creation_flag")
    @Expose
    private String creation_flag;
    /**
     * The explicit = null matches Java's default. Gson leaves it null when the key is missing and
     * sets a list when the key is present; an empty JSON array gives an empty list.
     */
    @SerializedName("custom_fields")
    @Expose
    private List<Long> custom_fields = null;
    @SerializedName("male_or_female")
    @Expose
    private String male_or_female;
    @SerializedName("national_id")
    @Expose
    private String national_id;
    /**
     * Gson reads an integral JSON number into Long; a fractional value such as 2.5 makes parsing
     * fail with JsonSyntaxException rather than rounding.
     */
    @SerializedName("organization")
    @Expose
    private Long organization;
    @SerializedName("education")
    @Expose
    private Long education;
    @SerializedName("image")
    @Expose
    private Long image;
    @SerializedName("emails")
    @Expose
    private List<Long> emails = null;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boolean wrapper: an if on getIs_super() unboxes it and throws NullPointerException when the
     * key was absent, while Boolean.TRUE.equals(getIs_super()) treats null as false.
     */
    @SerializedName("is_super")
    @Expose
    private Boolean is_super;
    /**
     * Gson's String handling also accepts JSON numbers and booleans here, so a code sent as 42
     * reads back as "42".
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("qr_code")
    @Expose
    private String qr_code;
    /**
     * Elements have no fixed type. Gson's default Object handling yields String, Boolean, Double
     * for every number (so 5 becomes 5.0), a map for JSON objects and a list for arrays.
     */
    @SerializedName("settings_value")
    @Expose
    private List<Object> settings_value = null;
    @SerializedName("assigned_units")
    @Expose
    private List<Long> assigned_units = null;
    @SerializedName("role")
    @Expose
    private Long role;
    @SerializedName("device_id")
    @Expose
    private String device_id;
    /**
     * Kept as the raw JSON string; no date parsing or format check happens here.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth;
    @SerializedName("bank_details")
    @Expose
    private String bank_details;
    @SerializedName("addresses")
    @Expose
    private List<Long> addresses = null;
    @SerializedName("assigned_to")
    @Expose
    private String assigned_to;
    @SerializedName("tsync_id")
    @Expose
    private String tsync_id;
    @SerializedName("phones")
    @Expose
    private List<Long> phones = null;

    public Long getDeleted_level() {
        return deleted_level;
    }

    public void setDeleted_level(Long deleted_level) {
        this.deleted_level = deleted_level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile_banking_details() {
        return mobile_banking_details;
    }

    public void setMobile_banking_details(String mobile_banking_details) {
        this.mobile_banking_details = mobile_banking_details;
    }

    public String getCreation_flag() {
        return creation_flag;
    }

    public void setCreation_flag(String creation_flag) {
        this.creation_flag = creation_flag;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when the key was absent.
     */
    public List<Long> getCustom_fields() {
        return custom_fields;
    }

    public void setCustom_fields(List<Long> custom_fields) {
        this.custom_fields = custom_fields;
    }

    public String getMale_or_female() {
        return male_or_female;
    }

    public void setMale_or_female(String male_or_female) {
        this.male_or_female = male_or_female;
    }

    public String getNational_id() {
        return national_id;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
    }

    public Long getOrganization() {
        return organization;
    }

    public void setOrganization(Long organization) {
        this.organization = organization;
    }

    public Long getEducation() {
        return education;
    }

    public void setEducation(Long education) {
        this.education = education;
    }

    public Long getImage() {
        return image;
    }

    public void setImage(Long image) {
        this.image = image;
    }

    public List<Long> getEmails() {
        return emails;
    }

    public void setEmails(List<Long> emails) {
        this.emails = emails;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null, not false, when the JSON had no is_super value.
     */
    public Boolean getIs_super() {
        return is_super;
    }

    public void setIs_super(Boolean is_super) {
        this.is_super = is_super;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public List<Object> getSettings_value() {
        return settings_value;
    }

    public void setSettings_value(List<Object> settings_value) {
        this.settings_value = settings_value;
    }

    public List<Long> getAssigned_units() {
        return assigned_units;
    }

    public void setAssigned_units(List<Long> assigned_units) {
        this.assigned_units = assigned_units;
    }

    public Long getRole() {
        return role;
    }

    public void setRole(Long role) {
        this.role = role;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getBank_details() {
        return bank_details;
    }

    public void setBank_details(String bank_details) {
        this.bank_details = bank_details;
    }

    public List<Long> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Long> addresses) {
        this.addresses = addresses;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getTsync_id() {
        return tsync_id;
    }

    public void setTsync_id(String tsync_id) {
        this.tsync_id = tsync_id;
    }

    public List<Long> getPhones() {
        return phones;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show through getPhones().
     */
    public void setPhones(List<Long> phones) {
        this.phones = phones;
    }

}
