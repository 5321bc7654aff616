/*
 * Holds one person record in two forms: the full constructor and setters carry image paths, image
 * addresses and descriptive text, while the JSONObject constructor fills only the text fields a
 * server response carries. Every field but id is a String, so dates, coordinates and the type
 * index are kept exactly as received, without parsing. id is a local Long key and webId the
 * server's identifier; the JSON constructor fills webId and leaves id null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import org.json.JSONObject;

/** A suspect person: server record, photos and details. */
public class Susperson {

    /**
     * Local numeric key; stays null for objects built from JSON until setId is called.
     */
    private Long id;
    /**
     * Server-side identifier taken from the JSON "id" key, kept as text and separate from the
     * local id.
     */
    private String webId;
    /**
     * The three Path fields and three Web fields pair up by name (head, front, back); neither
     * group is touched by the JSON constructor.
     */
    private String headPath;
    private String frontPath;
    private String backPath;
    private String headWeb;
    private String frontWeb;
    private String backWeb;
    private String name;
    private String sex;
    private String tel;
    private String idCard;
    private String minzu;
    private String birthday;
    private String homeAddress;
    private String singdepartment;
    private String type;
    private String typeIndex;
    private String carId;
    private String remarks;
    private String gatherAddress;
    private String effectiveDate;
    /**
     * Coordinates stay Strings, so any numeric use must parse them and handle a blank value from a
     * response that lacked the key.
     */
    private String latitude;
    private String longitude;
    private String addTime;
    private String source;

    public Susperson() {
    }

    /**
     * Arguments are positional and all but the first are Strings, so swapping two of them still
     * compiles; callers must follow the field order declared above.
     */
    public Susperson(Long id, String webId, String headPath, String frontPath, String backPath, String headWeb, String frontWeb, String backWeb, String name, String sex, String tel, String idCard, String minzu, String birthday, String homeAddress, String singdepartment, String type, String typeIndex, String carId, String remarks, String gatherAddress, String effectiveDate, String latitude, String longitude, String addTime, String source) {
        this.id = id;
        this.webId = webId;
        this.headPath = headPath;
        this.frontPath = frontPath;
        this.backPath = backPath;
        this.headWeb = headWeb;
        this.frontWeb = frontWeb;
        this.backWeb = backWeb;
        this.name = name;
        this.sex = sex;
        this.tel = tel;
        this.idCard = idCard;
        this.minzu = minzu;
        this.birthday = birthday;
        this.homeAddress = homeAddress;
        this.singdepartment = singdepartment;
        this.type = type;
        this.typeIndex = typeIndex;
        this.carId = carId;
        this.remarks = remarks;
        this.gatherAddress = gatherAddress;
        this.effectiveDate = effectiveDate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addTime = addTime;
        this.source = source;
    }

    /** Reads a person as the server returns it, under the names the add screen sends. */
    public Susperson(JSONObject data) {
        // The server's id goes into webId, not id, so the local key stays null and the two are
        // never mixed.
        this.webId = data.optString("id");
        // optString does not throw on a missing key and returns a non-null default, so every field
        // set here is non-null even when the response omits it.
        this.name = data.optString("name");
        // Several keys differ from the field names: gender fills sex, ethnic fills minzu, cardid
        // fills idCard, residence fills homeAddress, card_office fills singdepartment, vehicle
        // fills carId, remark fills remarks, address fills gatherAddress and addtime fills
        // addTime.
        this.sex = data.optString("gender");
        this.minzu = data.optString("ethnic");
        this.birthday = data.optString("birthday");
        this.idCard = data.optString("cardid");
        this.homeAddress = data.optString("residence");
        this.singdepartment = data.optString("card_office");
        this.carId = data.optString("vehicle");
        this.tel = data.optString("tel");
        this.type = data.optString("type");
        this.remarks = data.optString("remark");
        this.gatherAddress = data.optString("address");
        this.latitude = data.optString("latitude");
        this.longitude = data.optString("longitude");
        // Fields not set here, namely id, the six image fields, typeIndex, effectiveDate and
        // source, keep their default null.
        this.addTime = data.optString("addtime");
    }

    public Long getId() {
        return id;
    }

    /**
     * Besides the full constructor, this is the only way to give a JSON-built instance its local
     * key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getWebId() {
        return webId;
    }

    /**
     * Replacing webId does not touch id; the two keys are set independently.
     */
    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public String getBackPath() {
        return backPath;
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    public String getHeadWeb() {
        return headWeb;
    }

    public void setHeadWeb(String headWeb) {
        this.headWeb = headWeb;
    }

    public String getFrontWeb() {
        return frontWeb;
    }

    public void setFrontWeb(String frontWeb) {
        this.frontWeb = frontWeb;
    }

    public String getBackWeb() {
        return backWeb;
    }

    public void setBackWeb(String backWeb) {
        this.backWeb = backWeb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMinzu() {
        return minzu;
    }

    public void setMinzu(String minzu) {
        this.minzu = minzu;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getSingdepartment() {
        return singdepartment;
    }

    public void setSingdepartment(String singdepartment) {
        this.singdepartment = singdepartment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeIndex() {
        return typeIndex;
    }

    /**
     * typeIndex is separate from type and is never derived from it here, so a caller that changes
     * type must update it too if both are kept in step.
     */
    public void setTypeIndex(String typeIndex) {
        this.typeIndex = typeIndex;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGatherAddress() {
        return gatherAddress;
    }

    public void setGatherAddress(String gatherAddress) {
        this.gatherAddress = gatherAddress;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
