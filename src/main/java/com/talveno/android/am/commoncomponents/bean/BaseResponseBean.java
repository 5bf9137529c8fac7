/*
 * Holds one server reply: a return code and message, a typed payload and paging numbers, with
 * plain getters and setters and a toString that lists every field.
 */
package com.talveno.android.am.commoncomponents.bean;

/**
 * The server's answer envelope: returnCode "AAAAAAA" is success ("BBBBBBB": an outside payment
 * is needed), data is parsed by the request.
 */
public class BaseResponseBean<T> {

    private String returnCode;
    private String returnMsg;
    /**
     * Its type is fixed by the caller's T; nothing here checks or converts it.
     */
    private T data;
    /**
     * Both paging fields read 0 when never set.
     */
    private int curPage;
    private int totalPageCount;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    @Override
    public String toString() {
        // data is printed through its own toString; a null field shows as null.
        return "BaseResponseBean{returnCode='" + returnCode + "', returnMsg='" + returnMsg
                + "', data=" + data + ", curPage=" + curPage + ", totalPageCount=" + totalPageCount + "}";
    }
}
