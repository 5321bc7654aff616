// Stand-in for the org.nsg contact-sort widgets, which no registry serves: one named entry with the
// letter it sorts under.
package org.nsg.ycontact.model;

public class SortModel {
    private String name;
    private String sortLetters;
    private String info;
    private String id;
    private String father;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
