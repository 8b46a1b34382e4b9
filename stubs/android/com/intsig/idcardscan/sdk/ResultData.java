package com.intsig.idcardscan.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Intsig ID-card recognition SDK's result: the front side carries the holder's
 * details, the back side the issuing authority and validity. A scan result is handed to the app in
 * this form.
 */
public class ResultData implements Serializable {

    private boolean front;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String id;
    private String issueauthority;
    private String validity;

    public boolean isFront() {
        return front;
    }

    public void setFront(boolean front) {
        this.front = front;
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

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public void setIssueauthority(String issueauthority) {
        this.issueauthority = issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
