/*
 * Holds one merchant join application as a LitePal record of sixteen string fields, saved and
 * loaded through the DataSupport base class. Every getter passes its field through initString, so
 * readers always get an empty string in place of null. The three getStep methods split the fields
 * into the three form steps, each returned as a fresh map keyed by field name. Together the step
 * maps cover every field except userId, which is kept only on the record itself.
 */
package com.lanrera.oyoo.db;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport makes each private field a stored column, so renaming a field changes the
 * stored data layout as well as the map keys below.
 */
public class JoinDb extends DataSupport {

    private String userId;
    private String brandChineseName;
    private String name;
    private String job;
    private String email;
    private String phone;
    private String tel;
    private String city;
    private String mall;
    private String brandEnglishName;
    private String brandWeb;
    private String manageType;
    private String sellType;
    private String businessLicense;
    private String legalPersonIDCard;
    private String brandLicensing;

    /**
     * Turns null into an empty string and returns any other value unchanged; e.g. after
     * setCity(null), getCity() returns "" rather than null, so callers can call methods on the
     * result without a null check.
     */
    public String initString(String str){
        return str==null?"":str;
    }

    public String getUserId() {
        // Like every getter here, goes through initString, so an unset or null-loaded userId reads
        // as "".
        return initString(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return initString(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so unset values print as null
        // instead of empty. userId and phone are not included.
        return "JoinDb{" +
                "brandChineseName='" + brandChineseName + '\'' +
                ", name='" + name + '\'' +
                ", job='" + job + '\'' +
                ", email='" + email + '\'' +
                ", tel='" + tel + '\'' +
                ", city='" + city + '\'' +
                ", mall='" + mall + '\'' +
                ", brandEnglishName='" + brandEnglishName + '\'' +
                ", brandWeb='" + brandWeb + '\'' +
                ", manageType='" + manageType + '\'' +
                ", sellType='" + sellType + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", legalPersonIDCard='" + legalPersonIDCard + '\'' +
                ", brandLicensing='" + brandLicensing + '\'' +
                '}';
    }

    public String getBrandChineseName() {
        return initString(brandChineseName);
    }

    public void setBrandChineseName(String brandChineseName) {
        this.brandChineseName = brandChineseName;
    }

    public String getBrandEnglishName() {
        return initString(brandEnglishName);
    }

    public void setBrandEnglishName(String brandEnglishName) {
        this.brandEnglishName = brandEnglishName;
    }

    public String getBrandLicensing() {
        return initString(brandLicensing);
    }

    public void setBrandLicensing(String brandLicensing) {
        this.brandLicensing = brandLicensing;
    }

    public String getBrandWeb() {
        return initString(brandWeb);
    }

    public void setBrandWeb(String brandWeb) {
        this.brandWeb = brandWeb;
    }

    public String getBusinessLicense() {
        return initString(businessLicense);
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getCity() {
        return initString(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return initString(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJob() {
        return initString(job);
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLegalPersonIDCard() {
        return initString(legalPersonIDCard);
    }

    public void setLegalPersonIDCard(String legalPersonIDCard) {
        this.legalPersonIDCard = legalPersonIDCard;
    }

    public String getMall() {
        return initString(mall);
    }

    public void setMall(String mall) {
        this.mall = mall;
    }

    public String getManageType() {
        return initString(manageType);
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    public String getName() {
        return initString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellType() {
        return initString(sellType);
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getTel() {
        return initString(tel);
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Builds a new HashMap on each call with the four contact fields, keyed by the exact field
     * names. Values come through the getters, so none are null.
     */
    public Map<String, String> getStep1() {
        Map<String, String> step1 = new HashMap<>();
        step1.put("name", getName());
        step1.put("job", getJob());
        step1.put("email", getEmail());
        step1.put("phone", getPhone());
        return step1;
    }

    /**
     * Second step: eight shop and brand fields. Each key repeats its field name, so renaming a
     * field also needs the key here changed to match.
     */
    public Map<String, String> getStep2() {
        Map<String, String> step2 = new HashMap<>();
        step2.put("tel", getTel());
        step2.put("city", getCity());
        step2.put("mall", getMall());
        step2.put("brandChineseName", getBrandChineseName());
        step2.put("brandEnglishName", getBrandEnglishName());
        step2.put("brandWeb", getBrandWeb());
        step2.put("manageType", getManageType());
        step2.put("sellType", getSellType());
        return step2;
    }

    /**
     * Third step: the three licence and ID fields. With step 1 (four) and step 2 (eight) this
     * gives fifteen of the sixteen fields; userId is the one left out.
     */
    public Map<String, String> getStep3() {
        Map<String, String> step3 = new HashMap<>();
        step3.put("businessLicense", getBusinessLicense());
        step3.put("legalPersonIDCard", getLegalPersonIDCard());
        step3.put("brandLicensing", getBrandLicensing());
        return step3;
    }
}
