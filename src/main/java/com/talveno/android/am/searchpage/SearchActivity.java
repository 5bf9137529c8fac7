/*
 * Shows a search box and a grid of hot keywords fetched from the server, and turns any search into
 * a product-list screen. A search can come from the search button, the keyboard's search or enter
 * key, or a tap on a keyword. All three reach search(), which trims and checks the text before it
 * hands off to SearchUtil. The keyword request is kept so onDestroy can cancel it. Its success
 * callback refills the same list object that the grid's adapter shows.
 */
package com.talveno.android.am.searchpage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.searchpage.bean.KeyWordBean;
import com.talveno.android.am.searchpage.request.GetKeyWordsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：输入框和热门搜索关键字，搜索时打开商品列表
 */
public class SearchActivity extends BaseFragmentActivity {

    private TextView mBackText;
    private EditText mSearchEdit;
    private TextView mSearchButton;
    private GridView mKeyWordsGrid;

    /**
     * The grid's adapter shows this exact list object, so it is only cleared and refilled, never
     * replaced.
     */
    private List<String> mKeyWords = new ArrayList<String>();
    private ArrayAdapter<String> mKeyWordsAdapter;
    /**
     * Kept so onDestroy can cancel a request that is still pending.
     */
    private GetKeyWordsRequest mGetKeyWordsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // findViews must come first, since initViews uses its fields. initData must come last,
        // because the request's callback uses mKeyWordsAdapter, which initViews creates.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mGetKeyWordsRequest != null) {
            // Cancelling keeps the callback from touching views of a finished activity.
            mGetKeyWordsRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void findViews() {
        mBackText = (TextView) findViewById(R.id.search_back);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchButton = (TextView) findViewById(R.id.search_button);
        mKeyWordsGrid = (GridView) findViewById(R.id.search_hot_keywords);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchEdit.getText().toString());
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the keyboard's search action and a hardware enter. Checking
                // ACTION_DOWN makes the enter key's later up event not search a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(mSearchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mKeyWordsAdapter = new ArrayAdapter<String>(this, R.layout.item_search_keyword,
                R.id.search_keyword_text, mKeyWords);
        mKeyWordsGrid.setAdapter(mKeyWordsAdapter);
        mKeyWordsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the word from mKeyWords, the list behind the grid, so the tapped position
                // always matches what is shown.
                String keyWord = mKeyWords.get(position);
                mSearchEdit.setText(keyWord);
                // Puts the cursor after the filled-in word.
                mSearchEdit.setSelection(keyWord.length());
                search(keyWord);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestKeyWords();
    }

    /**
     * 请求热门搜索关键字
     */
    private void requestKeyWords() {
        mGetKeyWordsRequest = new GetKeyWordsRequest("2.2.0",
                new Listener<BaseResponseBean<ArrayList<KeyWordBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<KeyWordBean>> response) {
                        // The old words are replaced only on success. A failed request leaves the
                        // grid as it was.
                        mKeyWords.clear();
                        if (response != null && response.getData() != null) {
                            for (KeyWordBean bean : response.getData()) {
                                // Drops null and blank words and keeps the rest trimmed. For
                                // example, [" shoes ", "", null] becomes ["shoes"].
                                if (bean != null && bean.getKeyWord() != null
                                        && bean.getKeyWord().trim().length() > 0) {
                                    mKeyWords.add(bean.getKeyWord().trim());
                                }
                            }
                        }
                        mKeyWordsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(NetroidError error) {
                        // The hot words are only a help: the search box works without them.
                        Log.e(TAG, "key words: " + error.getMessage());
                    }
                });
        // Lets the queue answer from its cache, with cached words kept for 30 minutes.
        mGetKeyWordsRequest.setForceUpdate(false);
        mGetKeyWordsRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
        NetroidManager.getInstance().addToRequestQueue(mGetKeyWordsRequest);
    }

    /**
     * 搜索：打开商品列表
     */
    private void search(String query) {
        // A null query becomes "". For example, "  shoes " is searched as "shoes", while "   "
        // only shows the toast.
        String text = query == null ? "" : query.trim();
        if (text.length() == 0) {
            showToast("请输入搜索内容");
            return;
        }
        // The keyboard is hidden before the product-list screen opens.
        FrameUtils.hideKeyboardForCurrentFocus(this);
        SearchUtil.openSearchResult(this, text);
    }
}
