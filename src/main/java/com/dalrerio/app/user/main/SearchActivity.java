/*
 * Drives a product search screen made of a text box, a paged result list with pull-to-refresh and
 * scroll-triggered loading, and a tappable history of up to ten recent queries. Searches and page
 * loads go through SearchPresenter. onLoadFinished is the public entry point for a finished load:
 * it toggles the empty view, records the query when a first page has rows, and redraws the list.
 * History is read from SharedUtils in onResume, edited in memory, and written back in onPause. The
 * delete button flips editMode, which switches the history chips between filling the search box
 * and showing per-chip delete icons.
 */
package com.dalrerio.app.user.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.SearchItemAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.presenter.SearchPresenter;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.rv_search)
    RecyclerView rv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.fl_search)
    FlowLayout fl_search;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout ptrl;
    @BindView(R.id.ll_noitem)
    LinearLayout ll_noitem;
    @BindColor(R.color.gray)
    int color_gray;

    /**
     * initialLoad stays true until the first onLoadFinished, and while it is true the empty view
     * stays hidden. When editMode is true, history chips fill the search box; when it is false,
     * they show delete icons.
     */
    boolean initialLoad = true;
    boolean editMode = true;

    SearchItemAdapter adapter;

    /**
     * Most recent query first, at most ten entries and no duplicates, as addHistory maintains.
     */
    List<String> history = new ArrayList<>();

    SearchPresenter searchRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The bind call must come after setContentView so the ids exist, and before setupList,
        // which uses rv_search and ptrl.
        ButterKnife.bind(this);
        setTopBackGround(R.color.blue);
        setTopView(top_title, "商品搜索");
        // The presenter is created before setupList because the adapter is built on its search
        // results.
        searchRepository = new SearchPresenter(this);
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps stored history in step with any additions and deletions made
        // while the screen was visible.
        saveHistory();
    }

    private void setupList() {
        adapter = new SearchItemAdapter(this, searchRepository.getSearchResults());
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        rv_search.setAdapter(adapter);
        rv_search.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Requests the next page once the last visible row is within the final five
                // results, but only if the presenter reports the previous load done and the user
                // is scrolling down. Example: with 20 results and row 16 visible, 16 > 15 holds,
                // so if the previous position was 14 the next page is requested.
                if (lastVisibleItem > searchRepository.getSearchResults().size() - 5) {
                    if (searchRepository.isLoaded()) {
                        if (lastVisibleItem > lastVisiblePosition) {
                            searchRepository.loadNextPage(et_search.getText().toString().trim());
                        }
                    }
                }
                // Recorded after the check so the next callback compares against this position;
                // lastVisiblePosition starts at -1.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }});

        ptrl.setOnRefreshListener(new OnRefreshListener() {
                   @Override
                   public void onRefresh(RefreshLayout refreshlayout) {
                       searchRepository.searchFirstPage(et_search.getText().toString().trim());
                       // finishRefresh(500) closes the refresh indicator after 500 ms whether or
                       // not the search has returned.
                       refreshlayout.finishRefresh(500);
                   }
               }
        );

       ptrl.setOnLoadMoreListener(new OnLoadMoreListener() {
                   @Override
                   public void onLoadMore(RefreshLayout refreshlayout) {
                       // The footer path does not check isLoaded, unlike the scroll trigger above.
                       searchRepository.loadNextPage(et_search.getText().toString().trim());
                       refreshlayout.finishLoadMore(500);
                   }
               }
        );
    }

    private void loadHistory() {
        history.clear();
        // The count is stored under his_num, with entries under his_0 up to one less than the
        // count; keys beyond the count are ignored, so leftovers from a longer earlier list are
        // never read. Blank entries are skipped.
        int num = Integer.valueOf(SharedUtils.get(this, "his_num", 0).toString());
        for (int i = 0; i < num; i++) {
            String tmp = SharedUtils.get(this, "his_" + i, "").toString().trim();
            if (tmp.trim().length() > 0 ) {
                history.add(tmp);
            }
        }
        renderHistory(editMode);
    }

    /**
     * Rebuilds every chip from scratch each time, so the indices captured in delete listeners
     * match the current list.
     */
    private void renderHistory(boolean isClickable) {
        fl_search.removeAllViews();
        // The edit and delete toggle is hidden while history is empty.
        ButterKnife.findById(this, R.id.tv_delete).setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < history.size(); i++) {
            View v = View.inflate(this, R.layout.search_history_item, null);
            TextView txt = (TextView) v.findViewById(R.id.tv_item);
            txt.setText(history.get(i));
            if (isClickable) txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_search.setText(((TextView)view).getText());
                }
            });
            v.findViewById(R.id.iv_delete).setVisibility(isClickable ? View.GONE : View.VISIBLE);
            if (!isClickable) {
                final int position = i;
                v.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the index captured when this chip was built; re-rendering
                        // right after rebuilds every listener with fresh indices, so later deletes
                        // still point at the right entry.
                        history.remove(position);
                        renderHistory(false);
                    }
                });
            }
            fl_search.addView(v);
        }
    }

    private void saveHistory() {
        SharedUtils.put(this, "his_num", history.size());
        for (int i = 0; i < history.size(); i++) {
            SharedUtils.put(this, "his_" + i, history.get(i));
        }
    }

    /**
     * Moves an existing query to the front instead of duplicating it, and trims from the end so
     * the list never exceeds ten. Example: with ten stored and a new query, the last entry is
     * dropped and the new one inserted at index 0, giving ten again; with the query already
     * present, removing it leaves nine and nothing is trimmed.
     */
    private void addHistory(String item) {
        if (history.contains(item)) {
            history.remove(item);
        }
        while(history.size() >= 10) {
            history.remove(history.size() - 1);
        }
        history.add(0, item);
        renderHistory(editMode);
    }

    public void onLoadFinished() {
        // Cleared first so updateEmptyState can show the no-results view from this load onward.
        initialLoad = false;
        boolean hasRows = searchRepository.getSearchResults().size() > 0;
        updateEmptyState(hasRows);

        // Only page-one results add to history, so loading further pages of the same query leaves
        // its position unchanged.
        if (hasRows && searchRepository.getCurrentPage() == 1)
            addHistory(et_search.getText().toString().trim());

        adapter.notifyDataSetChanged();
    }

    private void updateEmptyState(boolean hasRows) {
        // Exactly one of the two views is visible; zero rows before the first load still shows the
        // list area.
        ll_noitem.setVisibility(hasRows || initialLoad ? View.GONE : View.VISIBLE);
        ptrl.setVisibility(hasRows || initialLoad ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_search)
    void onClickSearch(View view) {
        searchRepository.searchFirstPage(et_search.getText().toString().trim());
    }

    /*
    Recyclerview Adapter Auto Load more
     */
    protected int lastVisiblePosition = -1;

    protected void resetPage() {
        page = 1;
    }

    /**
     * Advances to the following page and marks it as not yet loaded.
     */
    protected void nextPage() {
        page++;
        isLoaded = false;
    }

    @OnClick(R.id.tv_delete)
    void onClickEditHostroy(TextView textView) {
        // Flips between normal and delete modes, swaps the button label, and re-renders so every
        // chip picks up the new mode.
        editMode = !editMode;
        textView.setText(editMode ? "删除" : "完成");
        renderHistory(editMode);
    }
}
