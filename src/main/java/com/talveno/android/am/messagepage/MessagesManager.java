/*
 * Tracks private messages for the logged-in user. It sends fetch, delete and mark-read requests to
 * the server and reads or changes the local PrivateMsg table. Every operation is keyed by the
 * current user's sysName from UserLoginService and does nothing when no user or an empty sysName
 * is known. The three response listeners are built once in the constructor and reused for every
 * request. On success they recount unread rows in the local table and notify each registered
 * OnPrivateMessagesChangeListener, so the count reflects local rows, not the response body.
 */
package com.talveno.android.am.messagepage;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ArrayUtils;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.db.PrivateMsg;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.messagepage.bean.MessageBean;
import com.talveno.android.am.messagepage.request.DelMessageRequest;
import com.talveno.android.am.messagepage.request.PrivateMessageRequest;
import com.talveno.android.am.messagepage.request.ReadedStatusMessageRequest;

import java.util.ArrayList;
import java.util.List;

public class MessagesManager {
    public final String TAG = MessagesManager.class.getSimpleName();
    private static volatile MessagesManager mInstance = null;
    /**
     * Context from the first getInstance call; later calls with another context do not replace it.
     */
    private Context mCtx;
    /**
     * Each of these three fields holds only the latest request of its kind, and every new call
     * overwrites it.
     */
    private PrivateMessageRequest mPrivateMessageRequest;
    private DelMessageRequest mDelMessageRequest;
    private ReadedStatusMessageRequest mReadedStatusMessageRequest;
    /**
     * Last unread count computed from the local table, written by getNewMessagesCount and by the
     * success callbacks.
     */
    private int newMsgCount;
    /**
     * Listeners notified after each successful request. The list is never null after construction,
     * and a listener added twice is notified twice.
     */
    private ArrayList<OnPrivateMessagesChangeListener> mMsgChangeListenerList;

    private Listener<BaseResponseBean<ArrayList<MessageBean>>>
            privateMsgResponseListener;
    private Listener<BaseResponseBean<Void>>
            delMsgResponseListener;
    private Listener<BaseResponseBean<Void>>
            readedStatuslMsgResponseListener;


    /**
     * The listener fields must be set here, because the request methods pass them into new
     * requests without checking for null.
     */
    private MessagesManager(Context ctx) {
        mCtx = ctx;
        mMsgChangeListenerList = new ArrayList<>();
        initPrivateMsgRequestListener();
        initDelMsgRequestListener();
        initReadedStatuslMessageRequestListener();
    }

    /**
     * The context passed on the first call is kept as given; unlike in UserLoginService, it is not
     * converted to the application context.
     */
    public static MessagesManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (MessagesManager.class) {
                if (mInstance == null) {
                    mInstance = new MessagesManager(ctx);
                }
            }
        }

        return mInstance;
    }

    private void initPrivateMsgRequestListener() {
        privateMsgResponseListener = new ResponseListener<BaseResponseBean<ArrayList<MessageBean>>>(mCtx) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<MessageBean>> response) {
                Log.v(TAG, "response:" + response);
                // Recounts unread messages for the current user from the local table and pushes
                // that count to every registered listener.
                newMsgCount = getNewMessagesCount();
                for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
                    mMsgChangeListener.privateMsgCountChange(newMsgCount);
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                // Logs first, then lets ResponseListener's own onError run.
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };

    }

    private void initDelMsgRequestListener() {
        delMsgResponseListener = new ResponseListener<BaseResponseBean<Void>>(mCtx) {
            @Override
            public void onSuccess(BaseResponseBean<Void> response) {
                Log.v(TAG, "response:" + response);
                // A delete also changes the unread count, so listeners get the new count the same
                // way as after a fetch.
                newMsgCount = getNewMessagesCount();
                for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
                    mMsgChangeListener.privateMsgCountChange(newMsgCount);
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    private void initReadedStatuslMessageRequestListener() {
        readedStatuslMsgResponseListener = new ResponseListener<BaseResponseBean<Void>>(mCtx) {
            @Override
            public void onSuccess(BaseResponseBean<Void> response) {
                Log.v(TAG, "response:" + response);
                // The count is refreshed into newMsgCount, but listeners receive only
                // privateMsgReadStatusChange, not the number, and must call getNewMessagesCount if
                // they need it.
                newMsgCount = getNewMessagesCount();
                for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
                    mMsgChangeListener.privateMsgReadStatusChange();
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * 向服务器请求私信
     */
    public void requestPrivateMessage() {
        // Skips the request without any callback when no user is cached or sysName is empty.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                mPrivateMessageRequest = new PrivateMessageRequest(authenticationToUser, privateMsgResponseListener);
                mPrivateMessageRequest.setForceUpdate(true);
                NetroidManager.getInstance().addToRequestQueue(mPrivateMessageRequest);
            }
        }
    }

    /**
     * 向服务器请求删除私信
     *
     * @param hsid  hsid列表
     * @param isAll 是否全部删除
     */
    public void requestDelMessage(String[] hsid, boolean isAll) {
        // hsid and isAll go to the server unchanged; the local table changes only through
        // delMsgFromDB, which callers must call themselves.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                mDelMessageRequest = new DelMessageRequest(authenticationToUser, hsid, isAll, delMsgResponseListener);
                mDelMessageRequest.setForceUpdate(true);
                NetroidManager.getInstance().addToRequestQueue(mDelMessageRequest);
            }
        }
    }

    /**
     * 向服务器请求更改消息已读状态
     *
     * @param hsid  hsid列表
     * @param isAll 是否全部标记为已读
     */
    public void requestReadedStatusMessage(String[] hsid, boolean isAll) {
        // Same guards as requestDelMessage; success triggers privateMsgReadStatusChange rather
        // than a count update.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                mReadedStatusMessageRequest = new ReadedStatusMessageRequest(authenticationToUser, hsid, isAll, readedStatuslMsgResponseListener);
                mReadedStatusMessageRequest.setForceUpdate(true);
                NetroidManager.getInstance().addToRequestQueue(mReadedStatusMessageRequest);
            }
        }
    }

    /**
     * 从本地数据库获取新私信数量
     *
     * @return
     */
    public int getNewMessagesCount() {
        // Counts rows whose sysName is the user's and whose isread is false. For example, three
        // unread and two read rows for that user give 3. Without a user or sysName it returns 0
        // and leaves newMsgCount unchanged.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                newMsgCount = new Select()
                        .from(PrivateMsg.class)
                        .where("sysName = ? ", authenticationToUser)
                        .and("isread = ? ", false)
                        .count();
                return newMsgCount;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 从本地数据库获取私信列表
     *
     * @return
     */
    public List<PrivateMsg> getPrivateMsgListFromDB() {
        // Returns at most 1000 rows with the newest createdate first, and returns null rather than
        // an empty list when no user is known, so callers must check for null.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                List<PrivateMsg> msglist = new Select()
                        .from(PrivateMsg.class)
                        .where("sysName = ?", authenticationToUser)
                        .orderBy("createdate desc")
                        .limit(1000)
                        .execute();
                return msglist;
            }
        }
        return null;
    }

    /**
     * 从本地数据库删除私信
     *
     * @param hsids hsid列表
     * @param isAll 是否全部删除
     */
    public void delMsgFromDB(String[] hsids, boolean isAll) {
        // A non-empty hsids array takes precedence over isAll, and each hsid is deleted by hsid
        // alone, without the sysName filter. Only when ArrayUtils.isEmpty reports hsids as empty
        // does isAll true delete every row of the user; an empty array with false deletes nothing.
        // For example, hsids {a, b} with isAll true runs two single-row deletes and ignores isAll.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                if (!ArrayUtils.isEmpty(hsids)) {
                    for (String hsid : hsids) {
                        new Delete().from(PrivateMsg.class).where("hsid = ?", hsid).execute();
                    }
                } else {
                    if (isAll) {
                        new Delete().from(PrivateMsg.class).where("sysName = ?", authenticationToUser).execute();
                    }
                }
            }
        }
    }

    /**
     * 更新消息已读状态
     *
     * @param hsids hsid列表
     * @param isAll 是否全部标记为已读
     */
    public void changeMsgReadStatusFromDB(String[] hsids, boolean isAll) {
        // Follows the same precedence as delMsgFromDB: listed hsids are marked read one update at
        // a time, and otherwise isAll marks every row of the user read.
        UserLoginBean user = UserLoginService.getInstance(mCtx).getUserInfo();
        if (user != null) {
            String authenticationToUser = user.getSysName();
            if (!TextUtils.isEmpty(authenticationToUser)) {
                if (!ArrayUtils.isEmpty(hsids)) {
                    for (String hsid : hsids) {
                        new Update(PrivateMsg.class).set("isread = ?", true).where("hsid = ?", hsid).execute();
                    }
                } else {
                    if (isAll) {
                        new Update(PrivateMsg.class).set("isread = ?", true).where("sysName = ?", authenticationToUser).execute();
                    }
                }
            }
        }
    }

    /**
     * 添加私信更新监听的listener
     *
     * @param onPrivateMessagesChangeListener listener
     */
    public void setPrivateMessageChangeListerner(OnPrivateMessagesChangeListener onPrivateMessagesChangeListener) {
        // Has no duplicate check, and the singleton keeps a reference to every added listener
        // until removePrivateMessageChangeListerner is called with it.
        if (mMsgChangeListenerList != null) {
            mMsgChangeListenerList.add(onPrivateMessagesChangeListener);
        }
    }

    /**
     * 移除私信更新监听的listener
     *
     * @param onPrivateMessagesChangeListener 要移除的listener
     * @return 是否移除成功
     */
    public boolean removePrivateMessageChangeListerner(OnPrivateMessagesChangeListener onPrivateMessagesChangeListener) {
        // Removes one occurrence; returns false when the list is empty or the listener was not
        // registered.
        return !ListUtils.isEmpty(mMsgChangeListenerList) && mMsgChangeListenerList.remove(onPrivateMessagesChangeListener);
    }

    /**
     * 响应条目变化的listener
     */
    public interface OnPrivateMessagesChangeListener {
        /**
         * 新私信数量变化
         */
        void privateMsgCountChange(int newCount);

        /**
         * 私信已读状态变更
         */
        void privateMsgReadStatusChange();
    }
}
