/*
 * Holds one vehicle record as plain fields, filled either through the 11-argument constructor or
 * through the no-argument constructor followed by setters, with no validation and no database
 * mapping of its own.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class SuspiciousCar {
    private Long id;
    private String plate;
    private String plateColor;
    private String vehicleType;
    private String vehicleColor;
    /**
     * Frame and Engine start with capital letters, so their getters and setters are
     * getFrame/setFrame and getEngine/setEngine, while the fields themselves keep the capital
     * letter.
     */
    private String Frame;//车架号
    private String Engine; //发动机号
    private String whose;//姓名
    private String idcard;
    private String type;//类型
    /**
     * type and dataTypeCn are stored separately. setType does not touch dataTypeCn, so callers
     * must keep the two in step.
     */
    private String dataTypeCn;//类型对应的中文描述
    /**
     * Ten of the eleven parameters are Strings, taken in the order plate, plateColor, vehicleType,
     * vehicleColor, frame, engine, whose, idcard, type, dataTypeCn. Swapping two of them still
     * compiles and quietly stores values in the wrong fields.
     */
    public SuspiciousCar(Long id, String plate, String plateColor, String vehicleType, String vehicleColor, String frame, String engine, String whose, String idcard, String type, String dataTypeCn) {

        this.id = id;//id
        this.plate = plate;//车牌号
        this.plateColor = plateColor;//颜色
        this.vehicleType = vehicleType;//种类
        this.vehicleColor = vehicleColor;
        // No "this." is needed here because the field Frame differs in case from the parameter
        // frame. The same holds for Engine on the next line.
        Frame = frame;
        Engine = engine;
        this.whose = whose;
        this.idcard = idcard;
        this.type = type;
        this.dataTypeCn = dataTypeCn;
    }
    /**
     * Leaves every field null until the setters are called.
     */
    public SuspiciousCar(){}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getFrame() {
        return Frame;
    }

    public void setFrame(String frame) {
        Frame = frame;
    }

    public String getEngine() {
        return Engine;
    }

    public void setEngine(String engine) {
        Engine = engine;
    }

    public String getWhose() {
        return whose;
    }

    public void setWhose(String whose) {
        this.whose = whose;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getDataTypeCn() {
        return dataTypeCn;
    }

    public void setDataTypeCn(String dataTypeCn) {
        this.dataTypeCn = dataTypeCn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
