/*
 * Holds one vehicle, with every value set once through the constructor and no setters afterwards.
 */
package com.example.zsk.yiqingbaotest.UI.moudle;

//交通工具实体对象
public class VehicleTool {
    private String imagePath;//照片
    private String plateNumber;//车牌号
    private String toolType;//类型
    private String carType;//车型
    private String color;//颜色

    /**
     * Arguments go in field order. AddToolsAdapter reads the plate, type, car type and colour
     * through the getters.
     */
    public VehicleTool(String imagePath, String plateNumber, String toolType, String carType, String color) {
        this.imagePath = imagePath;
        this.plateNumber = plateNumber;
        this.toolType = toolType;
        this.carType = carType;
        this.color = color;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getToolType() {
        return toolType;
    }

    public String getCarType() {
        return carType;
    }

    public String getColor() {
        return color;
    }
}
