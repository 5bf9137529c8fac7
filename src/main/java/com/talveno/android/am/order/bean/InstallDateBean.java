/*
 * Plain data holder for one entry built from three long values (bDate, curDate, eDate), an int
 * flag isSelDate and a desc string. There is no logic, and each field is read and replaced through
 * its own getter and setter.
 */
package com.talveno.android.am.order.bean;

public class InstallDateBean {
    long bDate;
    int isSelDate;
    long curDate;
    long eDate;
    String desc;

    public long getbDate() {
        return bDate;
    }

    public void setbDate(long bDate) {
        this.bDate = bDate;
    }

    public int getIsSelDate() {
        return isSelDate;
    }

    public void setIsSelDate(int isSelDate) {
        this.isSelDate = isSelDate;
    }

    public long getCurDate() {
        return curDate;
    }

    public void setCurDate(long curDate) {
        this.curDate = curDate;
    }

    public long geteDate() {
        return eDate;
    }

    public void seteDate(long eDate) {
        this.eDate = eDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Assigns the five arguments in parameter order. The no-argument constructor below instead
     * leaves the longs and isSelDate at 0 and desc null until the setters fill them.
     */
    public InstallDateBean(long bDate, int isSelDate, long curDate, long eDate, String desc) {
        this.bDate = bDate;
        this.isSelDate = isSelDate;
        this.curDate = curDate;
        this.eDate = eDate;
        this.desc = desc;
    }

    public InstallDateBean() {
    }
}
