/*
 * Describes one day slot of a daily sign-in strip: the day number plus flags for whether the day
 * is lit, signed and today.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:日常签到
 */
public class DataDaySign {

    /**
     * day : 1
     * is_light : true
     * is_sign : true
     * is_today : true
     */

    private int day;
    private boolean is_light;
    private boolean is_sign;
    private boolean is_today;

    public int getDay() {
        return day;
    }

    /**
     * Getter names double the is prefix because the fields themselves start with is_. Unset flags
     * read false.
     */
    public boolean isIs_light() {
        return is_light;
    }

    public boolean isIs_sign() {
        return is_sign;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIs_light(boolean is_light) {
        this.is_light = is_light;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public void setIs_today(boolean is_today) {
        this.is_today = is_today;
    }
}
