/*
 * Builds a POST to the shop's API and turns its reply into a BaseResponseBean. Construction merges
 * the transcode into a copy of the parameters, and getHeaders looks up the logged-in user's
 * session each time it is called. When the body arrives, parseResponse reads the envelope through
 * ResponseData, rejects unknown return codes, copies message and paging into the bean and hands
 * the data text to the subclass's parse.
 */
package com.talveno.android.am.commoncomponents.netdataprocess;

import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.Request;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST of the shop's API: the parameters with the transcode, and the logged-in user's session
 * as the JSESSIONID cookie; the answer's envelope becomes a
 * BaseResponseBean whose data the subclass parses. Other return codes than "AAAAAAA" and
 * "BBBBBBB" become a NetroidError "code:message".
 */
public abstract class TileExpertBasePostRequest<T> extends Request<BaseResponseBean<T>> {

    public static final String SUCCESS = "AAAAAAA";
    public static final String NEED_PAY = "BBBBBBB";

    public TileExpertBasePostRequest(String url, Map<String, String> params, String transcode,
                                     Listener<BaseResponseBean<T>> listener) {
        super(url, withTranscode(params, transcode), listener);
    }

    public TileExpertBasePostRequest(String url, String transcode, Listener<BaseResponseBean<T>> listener) {
        this(url, null, transcode, listener);
    }

    /**
     * Fills a new map, so the caller's map is never changed; null params give a map holding only
     * the transcode.
     */
    private static Map<String, String> withTranscode(Map<String, String> params, String transcode) {
        Map<String, String> all = new HashMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        // Put last, so a "transcode" key already in params is overwritten by the argument.
        all.put("transcode", transcode);
        return all;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        TileExpertAmApplication application = TileExpertAmApplication.getInstance();
        // A null application skips the service lookup; like a null user or a null session id, it
        // leaves the headers empty and the request goes without a cookie.
        UserLoginBean user = application == null ? null : UserLoginService.getInstance(application).getUserInfo();
        if (user != null && user.getSessionId() != null) {
            headers.put("Cookie", "JSESSIONID=" + user.getSessionId());
        }
        return headers;
    }

    /** Parses the envelope's data, as text. */
    protected abstract T parse(String data) throws NetroidError;

    @Override
    protected BaseResponseBean<T> parseResponse(String body) throws NetroidError {
        ResponseData envelope;
        try {
            // Malformed JSON, a body that is not an object, or a page field that is not a number
            // all throw here and become one NetroidError whose message starts "parse error:".
            envelope = ResponseData.create(body);
        } catch (RuntimeException e) {
            throw new NetroidError("parse error:" + e.getMessage(), e);
        }
        String code = envelope.getReturnCode();
        // NEED_PAY passes like SUCCESS, so whoever gets the bean must check its return code; a
        // missing code is null and fails here as "null:" plus the message.
        if (!SUCCESS.equals(code) && !NEED_PAY.equals(code)) {
            throw new NetroidError(code + ":" + envelope.getReturnMsg());
        }
        BaseResponseBean<T> response = new BaseResponseBean<T>();
        response.setReturnCode(code);
        response.setReturnMsg(envelope.getReturnMsg());
        response.setCurPage(envelope.getCurPage());
        response.setTotalPageCount(envelope.getTotalPageCount());
        // A missing or JSON-null data leaves the bean's data unset and parse is not called; any
        // other value, objects and arrays included, reaches parse as text.
        if (envelope.getData() != null) {
            response.setData(parse(envelope.getData()));
        }
        return response;
    }
}
