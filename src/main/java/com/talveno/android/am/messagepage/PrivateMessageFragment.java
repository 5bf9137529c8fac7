/*
 * Lists the private messages stored on the device in a swipeable RecyclerView and lets the user
 * delete one at a time. The fragment inflates its layout in onCreateView, then onViewCreated runs
 * findViews before initViews, because initViews uses the views that findViews looks up. Building
 * the inner adapter loads the fragment's shared messageList through MessagesManager, and the
 * adapter reads the stored inflater to create rows. A tap on a row's delete button deletes that
 * message in the database, asks the server to delete it, drops it from messageList and rebinds the
 * list.
 */
package com.talveno.android.am.messagepage;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe.BaseSwipeAdapter;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe.SwipeItemManagerInterface;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe.SwipeLayout;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.db.PrivateMsg;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.Date;
import java.util.List;

/***
 * 消息中心Fragment
 */
public class PrivateMessageFragment extends BaseFragment {

    public static final String TAG = PrivateMessageFragment.class.getSimpleName();

    private SuperRecyclerView list;

    private TextView mEmptyTextView;

    /**
     * Set in initViews; remove() refreshes the list through this field, so it must point at the
     * adapter that is shown.
     */
    private MessageItemBaseAdapter adapter;

    /**
     * Stored in onCreateView and reused by the adapter's onCreateViewHolder, so no row can be
     * created before onCreateView has run.
     */
    private LayoutInflater inflater;

    /**
     * Shared with the adapter: its constructor fills this list, its counting and binding read it,
     * and remove() shrinks it; getItemCount treats a null list as 0 items.
     */
    private List<PrivateMsg> messageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // With no container to attach to, no view is built.
        return container == null ? null : inflater.inflate(
                R.layout.fragment_messege, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews dereferences list and mEmptyTextView, which are only assigned
        // here.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_message_center);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        list = (SuperRecyclerView)view.findViewById(R.id.fragment_message_list);
        // The empty text is looked up inside the list's own empty view, so the list must be found
        // first and its empty view must exist.
        mEmptyTextView = (TextView) list.getEmptyView().findViewById(R.id.empty_text);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Creating the adapter loads messageList from the database right away, so the data shown
        // is whatever was stored when this view was built.
        adapter = new MessageItemBaseAdapter();
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        list.setLayoutManager(getLayoutManager());
        list.setAdapter(adapter);
        // Adds no offsets. After the rows are drawn, it draws a line along the bottom edge of each
        // child using a default Paint, which is black with hairline width.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            Paint paint = new Paint();

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // getChildCount covers only the children currently attached, so lines are drawn
                // just for rows on screen.
                int size = parent.getChildCount();
                for (int i = 0; i < size; i++) {
                    View child = parent.getChildAt(i);
                    c.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                            child.getBottom(), paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });


        // Sets the text inside the empty view found in findViews.
        mEmptyTextView.setText(R.string.no_message);
    }

    /**
     * Gives a vertical linear list; a subclass can override it to supply another layout manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Reads and changes the fragment's messageList rather than holding its own copy.
     */
    private class MessageItemBaseAdapter extends BaseSwipeAdapter<ViewHolder> {

        private int newCount;

        public MessageItemBaseAdapter() {
            initItemData();
        }

        private void initItemData() {
            messageList = MessagesManager.getInstance(getActivity())
                    .getPrivateMsgListFromDB();
        }

        /**
         * Uses the position as the id, so after a removal every later row's id moves down by one.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(messageList) ? 0 : messageList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            viewHolder.content.setText(messageList.get(position).msgContent);
            if ( position < newCount) {
                viewHolder.content.setTextColor(Color.BLACK);
            }

            String title = messageList.get(position).msgType;
            // The message's msgType serves as a dictionary key, and the title shows the
            // dictionary's display value for it.
            viewHolder.title.setText(DictManager.getInstance(getActivity()).getDictShowData(title));
            Date date = messageList.get(position).createDate;
            // createDate must not be null. A message created earlier today shows the fixed label
            // "今天", and one from yesterday shows the string from TimeUtils.getTime.
            if (DateUtils.isToday(date.getTime())){
                viewHolder.date.setText("今天");
            }else {
                viewHolder.date.setText(TimeUtils.getTime(date.getTime()));
            }

            // The listener captures the position at bind time. remove() calls
            // notifyDataSetChanged, which rebinds the visible rows, so the captured positions are
            // refreshed after each deletion.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View convertView = inflater.inflate(
                    R.layout.fragment_message_item_swipeable, parent,false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            SwipeLayout swipeLayout = viewHolder.swipeLayout;
            // The drag edge and show mode are set once for each new holder, not on every bind.
            swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            return viewHolder;
        }

        /**
         * Wraps the one hsid in an array and passes isAll false. For example, deleting the row at
         * position 2 with hsid "h7" sends ["h7"] to both the database delete and the server
         * delete.
         */
        public void remove(int position) {
            PrivateMsg privateMsg = messageList.get(position);
            String hsid = privateMsg.hsid;
            String[] hsids = new String[]{
                    hsid
            };
            MessagesManager.getInstance(getActivity()).delMsgFromDB(hsids,false);
            MessagesManager.getInstance(getActivity()).requestDelMessage(hsids,false);
            // The message is removed from the list only after its hsid has been read from it.
            messageList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Looks up the title, time, content and delete views once per row so that binding does not
     * search the layout again.
     */
    class ViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {
        public TextView title;
        public TextView date;
        public TextView content;
        private Button deleteButton;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.fragment_message_item_title);
            date = (TextView) itemView.findViewById(R.id.fragment_message_item_time);
            content = (TextView) itemView.findViewById(R.id.fragment_message_item_content);
            deleteButton = (Button) itemView.findViewById(R.id.fragment_message_item_delete);
        }
    }
}
