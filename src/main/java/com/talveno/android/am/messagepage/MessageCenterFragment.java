/*
 * Builds the message center screen: a private-message row showing the unread count, and a list of
 * public messages loaded from the server. onCreate prepares the public-message response listener
 * and registers with MessagesManager for unread-count changes. onViewCreated then finds the views,
 * attaches the adapter and sends the request, in that order, since each step uses what the
 * previous one made. The unread count is re-read on resume, when the screen is shown again and on
 * each change callback; the request is cancelled with the view.
 */
package com.talveno.android.am.messagepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.messagepage.bean.MessageBean;
import com.talveno.android.am.messagepage.request.PublicMessageRequest;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

/**
 * 消息中心, hosted by MessageActivity: the entry to the private messages (PrivateMessageFragment,
 * with the number of unread ones) and the public messages (公告, PublicMessageRequest M0005).
 * Opening the private messages marks them read, here and on the server.
 */
public class MessageCenterFragment extends BaseFragment {

    public static final String TAG = MessageCenterFragment.class.getSimpleName();

    private View mPrivateLayout;
    private TextView mPrivateCountTextView;
    private ListView mPublicListView;

    private PublicMessageAdapter mPublicMessageAdapter;
    /**
     * Shared with PublicMessageAdapter; only the response listener changes it, and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<MessageBean> mPublicMessageList = new ArrayList<MessageBean>();

    private PublicMessageRequest mPublicMessageRequest;
    /**
     * Built in onCreate so it exists before initData hands it to the request.
     */
    private ResponseListener<BaseResponseBean<ArrayList<MessageBean>>> public_responselistener;

    /**
     * Kept so onDestroy removes the same instance it registered.
     */
    private MessagesManager.OnPrivateMessagesChangeListener mOnPrivateMessagesChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPublicMessageRequestListener();
        // The person center's private-message request may still be on its way
        mOnPrivateMessagesChangeListener = new MessagesManager.OnPrivateMessagesChangeListener() {
            @Override
            public void privateMsgCountChange(int newCount) {
                showPrivateCount(newCount);
            }

            @Override
            public void privateMsgReadStatusChange() {
                // This callback carries no count, so the current one is read back from
                // MessagesManager.
                showPrivateCount(MessagesManager.getInstance(getActivity()).getNewMessagesCount());
            }
        };
        // Registered for the whole fragment life, including times with no view; showPrivateCount
        // ignores calls that come before findViews.
        MessagesManager.getInstance(getActivity()).setPrivateMessageChangeListerner(mOnPrivateMessagesChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A null container yields no view, so onViewCreated never runs and no request is sent.
        return container == null ? null : inflater.inflate(R.layout.fragment_message_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count, which may have changed while another screen was in front.
        showPrivateCount(MessagesManager.getInstance(getActivity()).getNewMessagesCount());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // back from the private messages
        if (!hidden) {
            // Hiding and showing a fragment does not run onResume, so the count is refreshed here
            // too.
            showPrivateCount(MessagesManager.getInstance(getActivity()).getNewMessagesCount());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title is set each time the options menu is built, so it comes back whenever this
        // screen's menu does.
        setTitle(R.string.actionbar_message_center);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        if (mPublicMessageRequest != null) {
            // Cancelled so a late response does not arrive for a destroyed view.
            mPublicMessageRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removed in onDestroy, which pairs it with the registration in onCreate rather than with
        // the view's lifetime.
        MessagesManager.getInstance(getActivity()).removePrivateMessageChangeListerner(mOnPrivateMessagesChangeListener);
        super.onDestroy();
    }

    @Override
    protected void findViews(View view) {
        mPrivateLayout = view.findViewById(R.id.fragment_message_center_private);
        mPrivateCountTextView = (TextView) view.findViewById(R.id.fragment_message_center_private_count);
        mPublicListView = (ListView) view.findViewById(R.id.fragment_message_center_public_list);
        // The empty view shows while the list has no items, including the time before the response
        // arrives.
        mPublicListView.setEmptyView(view.findViewById(R.id.fragment_message_center_public_empty));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPublicMessageAdapter = new PublicMessageAdapter();
        mPublicListView.setAdapter(mPublicMessageAdapter);
        mPrivateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessagesManager messagesManager = MessagesManager.getInstance(getActivity());
                // Marks messages read locally and on the server only when something is unread, so
                // an open with count 0 sends nothing; the private list opens either way.
                if (messagesManager.getNewMessagesCount() > 0) {
                    messagesManager.changeMsgReadStatusFromDB(null, true);
                    messagesManager.requestReadedStatusMessage(null, true);
                }
                setContentFragment(PrivateMessageFragment.class, PrivateMessageFragment.TAG, null);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPublicMessageRequest = new PublicMessageRequest(public_responselistener);
        // A new request is sent each time the view is created, replacing the previous one in
        // mPublicMessageRequest.
        mPublicMessageRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mPublicMessageRequest);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void showPrivateCount(int count) {
        if (mPrivateCountTextView == null) {
            return;
        }
        if (count > 0) {
            // A count of 3 reads "3条未读"; zero or less hides the badge.
            mPrivateCountTextView.setText(count + "条未读");
            mPrivateCountTextView.setVisibility(View.VISIBLE);
        } else {
            mPrivateCountTextView.setVisibility(View.GONE);
        }
    }

    private void initPublicMessageRequestListener() {
        public_responselistener = new ResponseListener<BaseResponseBean<ArrayList<MessageBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<MessageBean>> response) {
                Log.v(TAG, "response:" + response);
                // Skips the update once the fragment is no longer attached.
                if (isAdded()) {
                    // Cleared before the null check, so an answer without data empties the list
                    // and shows the empty view.
                    mPublicMessageList.clear();
                    if (response != null && response.getData() != null) {
                        mPublicMessageList.addAll(response.getData());
                    }
                    mPublicMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                // Logs first, then leaves the rest to ResponseListener.
                super.onError(error);
            }
        };
    }

    /** The public messages: title, date and text. */
    private class PublicMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPublicMessageList.size();
        }

        @Override
        public MessageBean getItem(int position) {
            return mPublicMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its three text views only when there is no row to reuse;
            // recycled rows get them back through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_center_public, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_message_center_public_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.item_message_center_public_time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.item_message_center_public_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MessageBean messageBean = mPublicMessageList.get(position);
            // a message without a title shows its type, as the private messages do
            String title = messageBean.getMsgtitle();
            if (TextUtils.isEmpty(title)) {
                title = DictManager.getInstance(getActivity()).getDictShowData(messageBean.getMsgtype());
            }
            viewHolder.title.setText(title);
            long createdate = messageBean.getCreatedate();
            // DateUtils.isToday takes milliseconds, so createdate is read as a millisecond time;
            // today shows "今天", and older dates are formatted by TimeUtils.getTime.
            viewHolder.time.setText(DateUtils.isToday(createdate) ? "今天" : TimeUtils.getTime(createdate));
            viewHolder.content.setText(messageBean.getMsgcontent());
            return convertView;
        }
    }

    /**
     * Holds one row's text views so getView looks them up only once per inflated row.
     */
    private static class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
