package com.lanvitor.yiqingbao.activity.eqbui.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity()
public class Merch {

    @Id(autoincrement = true)
    public Long mId;
    public String id;
    public String code;
    public String name;
    public String bar;
    public String boxcode;
    public String icdiaoboJia;
    public String ccdiaoboJia;
    public String wholesale;
    private String cymerch;
    public String retail;
    public String marketprice;
    public String origin;
    public String producttpe;
    public String brand;
    public String facturer;
    public String category;
    public String pricesegment;
    public String inventorystatus;
    @Property(nameInDb = "SORT_LETTERS")
    private String sortLetters;
    public String addtime;
    public String status;
    public String firstletter;
    public String image;
    public String sort;

    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String buyNum;

    @Generated(hash = 644534731)
    public Merch(Long mId, String id, String code, String name, String bar,
                 String boxcode, String icdiaoboJia, String ccdiaoboJia, String wholesale,
                 String cymerch, String retail, String marketprice, String origin, String producttpe,
                 String brand, String facturer, String category, String pricesegment,
                 String inventorystatus, String sortLetters, String addtime, String status,
                 String firstletter, String image, String sort, String buyNum) {
        this.mId = mId;
        this.id = id;
        this.code = code;
        this.name = name;
        this.bar = bar;
        this.boxcode = boxcode;
        this.icdiaoboJia = icdiaoboJia;
        this.ccdiaoboJia = ccdiaoboJia;
        this.wholesale = wholesale;
        this.cymerch = cymerch;
        this.retail = retail;
        this.marketprice = marketprice;
        this.origin = origin;
        this.producttpe = producttpe;
        this.brand = brand;
        this.facturer = facturer;
        this.category = category;
        this.pricesegment = pricesegment;
        this.inventorystatus = inventorystatus;
        this.sortLetters = sortLetters;
        this.addtime = addtime;
        this.status = status;
        this.firstletter = firstletter;
        this.image = image;
        this.sort = sort;
        this.buyNum = buyNum;
    }

    @Generated(hash = 1642756104)
    public Merch() {
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCymerch() {
        return this.cymerch;
    }

    public void setCymerch(String cymerch) {
        this.cymerch = cymerch;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBar() {
        return this.bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public String getBoxcode() {
        return this.boxcode;
    }

    public void setBoxcode(String boxcode) {
        this.boxcode = boxcode;
    }

    public String getIcdiaoboJia() {
        return this.icdiaoboJia;
    }

    public void setIcdiaoboJia(String icdiaoboJia) {
        this.icdiaoboJia = icdiaoboJia;
    }

    public String getCcdiaoboJia() {
        return this.ccdiaoboJia;
    }

    public void setCcdiaoboJia(String ccdiaoboJia) {
        this.ccdiaoboJia = ccdiaoboJia;
    }

    public String getWholesale() {
        return this.wholesale;
    }

    public void setWholesale(String wholesale) {
        this.wholesale = wholesale;
    }

    public String getRetail() {
        return this.retail;
    }

    public void setRetail(String retail) {
        this.retail = retail;
    }

    public String getMarketprice() {
        return this.marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getOrigin() {
        return this.origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getProducttpe() {
        return this.producttpe;
    }

    public void setProducttpe(String producttpe) {
        this.producttpe = producttpe;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFacturer() {
        return this.facturer;
    }

    public void setFacturer(String facturer) {
        this.facturer = facturer;
    }

    public String getPricesegment() {
        return this.pricesegment;
    }

    public void setPricesegment(String pricesegment) {
        this.pricesegment = pricesegment;
    }

    public String getInventorystatus() {
        return this.inventorystatus;
    }

    public void setInventorystatus(String inventorystatus) {
        this.inventorystatus = inventorystatus;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirstletter() {
        return this.firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "Merch{" +
                "mId=" + mId +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", wholesale='" + wholesale + '\'' +
                ", retail='" + retail + '\'' +
                ", marketprice='" + marketprice + '\'' +
                ", brand='" + brand + '\'' +
                ", facturer='" + facturer + '\'' +
                ", firstletter='" + firstletter + '\'' +
                '}';
    }

    public Long getMId() {
        return this.mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }
}
