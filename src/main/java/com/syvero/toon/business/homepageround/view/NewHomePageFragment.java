/*
 * Shows the around-me page: a city selector, a horizontal strip and a popup of place types, a row
 * of history tags and a paged list of nearby places. The fragment only renders and forwards input.
 * The presenter it creates owns the places, types, history and the location and permission flow,
 * and calls back through the View methods. Paging state lives here: mLoading blocks a second
 * request until onRefreshComplete, mNoMore stops requests after LoadCompleted, and choosing a type
 * or receiving a new first page clears mNoMore.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.adapter.GalleryAdapter;
import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.adapter.ANewHomePageRoundListAdapter;
import com.syvero.toon.business.homepageround.bean.Tag;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.toon.business.homepageround.presenter.ANewHomePageRoundPresenter;
import com.syvero.toon.business.homepageround.view.dialog.CommonDialogView;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边页（除 25296 外的公司首页）：城市、分类、浏览历史和附近的地点列表，由 ANewHomePageRoundPresenter 驱动。
 */
public class NewHomePageFragment extends BaseFragment implements ANewHomePageRoundContract.View {

    private ANewHomePageRoundPresenter mPresenter;
    private TextView mCityView;
    private TextView mAllTypeView;
    private TextView mRoundHeader;
    private TextView mHistoryMore;
    private View mHistoryLayout;
    private LinearLayout mHistoryTags;
    private ListView mRoundList;
    private GalleryAdapter mGalleryAdapter;
    private ANewHomePageRoundListAdapter mRoundAdapter;
    private AllTypePopupWindow mAllTypePopup;
    /**
     * Empty until the presenter delivers types; updateTypeListView then replaces it by reference
     * with the presenter's list.
     */
    private List<SearchOfAmbitusResponse> mTypes = new ArrayList<SearchOfAmbitusResponse>();
    /**
     * Index into mTypes of the chosen type; it is 0 until a type is picked, and setType reuses it
     * when types reload.
     */
    private int mTypePosition;
    /**
     * Whether the history row shows every tag or only the short list the presenter returns for
     * false.
     */
    private boolean mHistoryExpanded;
    /**
     * 正在加载下一页 / 已到最后一页
     */
    private boolean mLoading;
    private boolean mNoMore;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        // The base header container is hidden and no Header is returned, so only the content view
        // shows.
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    protected View onCreateContentView() {
        // The presenter is made first, because the list adapter and the history check below both
        // read from it.
        mPresenter = new ANewHomePageRoundPresenter(this);
        View view = View.inflate(getContext(), R.layout.homepageround_frag_new, null);
        mCityView = (TextView) view.findViewById(R.id.tv_city);
        mCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpToSelectCity();
            }
        });

        RecyclerView typeView = (RecyclerView) view.findViewById(R.id.rv_type);
        typeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mGalleryAdapter = new GalleryAdapter(getContext());
        mGalleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectType(position);
            }
        });
        typeView.setAdapter(mGalleryAdapter);
        mAllTypeView = (TextView) view.findViewById(R.id.tv_all_type);
        mAllTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllType(v);
            }
        });

        mHistoryLayout = view.findViewById(R.id.ll_history);
        mHistoryTags = (LinearLayout) view.findViewById(R.id.ll_history_tags);
        mHistoryMore = (TextView) view.findViewById(R.id.tv_history_more);
        mHistoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryExpanded = !mHistoryExpanded;
                updateHistoryListView(true);
            }
        });

        mRoundHeader = (TextView) view.findViewById(R.id.tv_round_header);
        mRoundList = (ListView) view.findViewById(R.id.lv_round);
        // The adapter gets the list getRoundData returns now; later changes reach the screen only
        // through updateList or updateRoundListView.
        mRoundAdapter = new ANewHomePageRoundListAdapter(getContext(), mPresenter.getRoundData(),
                ANewHomePageRoundListAdapter.DATA_TYPE_ROUND, mPresenter, mGalleryAdapter);
        mRoundList.setAdapter(mRoundAdapter);
        mRoundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mPresenter.NewroundListViewItemClick(position, mRoundAdapter.getItem(position));
            }
        });
        mRoundList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires on every scroll callback while the last row is visible, so
                // loadNextPage does the guarding: first 12, visible 8, total 20 gives 20 >= 20 and
                // asks for a page.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        // The history row shows at start only if the presenter's short list has entries.
        updateHistoryListView(!mPresenter.getHistoryData(false).isEmpty());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told on every return to the page, not only the first.
        mPresenter.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is written out whenever the page leaves the foreground.
        mPresenter.saveHistoryToFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    public void refresh() {
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        refresh();
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        if (mPresenter != null) {
            mPresenter.onPermissionDenied(permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 列表滑到底部时加载下一页，起点是已有的地点数
     */
    private void loadNextPage() {
        List<OpenSearchResponse.DocsBean> data = mPresenter.getRoundData();
        // Skips while a page is loading, after the last page, on an empty list, or when the first
        // row's view type is not 0.
        if (mLoading || mNoMore || data.isEmpty() || data.get(0).getViewType() != 0) {
            return;
        }
        // Set before the request and cleared only in onRefreshComplete, so repeated scroll
        // callbacks send a single request.
        mLoading = true;
        // The offset is the current row count, so with 20 places loaded the request starts at
        // "20"; the last argument is true here and false for the first page in selectType.
        mPresenter.loadData(mTypes.get(mTypePosition), String.valueOf(data.size()), true);
    }

    private void selectType(int position) {
        mTypePosition = position;
        // Clearing mNoMore lets paging start again for the new type, which loads from offset "0".
        mGalleryAdapter.setSelected(position);
        mNoMore = false;
        mPresenter.loadData(mTypes.get(position), "0", false);
    }

    private void showAllType(View anchor) {
        // The popup gets a copy of the types in the same order, so its positions map directly onto
        // mTypes.
        mAllTypePopup = new AllTypePopupWindow(getActivity(), new ArrayList<SearchOfAmbitusResponse>(mTypes),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mAllTypePopup.isDismiss();
                        selectType(position);
                    }
                }, getResources().getDisplayMetrics().heightPixels);
        mAllTypePopup.setWindowP(anchor, true);
    }

    /**
     * All three prompts share this dialog and its title; only the message and the confirm action
     * differ.
     */
    private void showDialog(int messageId, CommonDialogView.DialogViews_ask listener) {
        new CommonDialogView(getActivity(), true, getString(R.string.homepage_round_dialog_title),
                getString(messageId), listener).show();
    }

    /**
     * Left empty because the presenter is built in onCreateContentView and kept in mPresenter.
     */
    @Override
    public void setPresenter(ANewHomePageRoundContract.Presenter presenter) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void updateTypeListView(List<SearchOfAmbitusResponse> beans) {
        mTypes = beans;
        // The strip adapter gets the same list; the all-types button shows only when there is at
        // least one type.
        mGalleryAdapter.setList(mTypes);
        mAllTypeView.setVisibility(mTypes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOpenGpsDia() {
        showDialog(R.string.homepage_round_dialog_open_gps, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String msg) {
                mPresenter.clickOpenGpsDialogSureClick();
            }
        });
    }

    @Override
    public void showOpenNetDia() {
        showDialog(R.string.homepage_round_dialog_open_net, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String msg) {
                mPresenter.clickOpenNetDialogSureClick();
            }
        });
    }

    @Override
    public void showOpenGpsPermissionDia() {
        showDialog(R.string.homepage_round_dialog_open_permission, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String msg) {
                mPresenter.clickOpenGpsPremissionDialogSureClick();
            }
        });
    }

    @Override
    public void NetworkAnomaly() {
        showOpenNetDia();
    }

    @Override
    public void updateList() {
        // A new first page may have more after it, so paging is enabled again and the list jumps
        // to its top.
        mNoMore = false;
        mRoundAdapter.notifyDataSetChanged();
        mRoundList.setSelection(0);
    }

    @Override
    public void updateRoundListView() {
        mRoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCity(String name, boolean hasCity) {
        // An empty or null name leaves the city text as it was.
        if (!TextUtils.isEmpty(name)) {
            mCityView.setText(name);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Ends the in-flight page, so the next scroll to the bottom may load again.
        mLoading = false;
    }

    /**
     * 分类到了：选中当前分类并从第一条加载
     */
    @Override
    public void setType(List<SearchOfAmbitusResponse> response, String defaultTypeId) {
        updateTypeListView(response);
        // Reselects by the stored index rather than by id, so after a reload the same position is
        // chosen and loaded from offset "0".
        selectType(mTypePosition);
    }

    @Override
    public void showOrHideRoundHeader(boolean show) {
        mRoundHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        mAllTypeView.setEnabled(enable);
    }

    @Override
    public int getTypePosition() {
        return mTypePosition;
    }

    @Override
    public void updateHistoryListView(boolean show) {
        // Old tags are removed first, so a rebuild never duplicates them, and hiding leaves none
        // behind.
        mHistoryTags.removeAllViews();
        mHistoryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // The toggle shows only when the full history has more than 3 entries: 5 entries show it,
        // 3 do not.
        mHistoryMore.setVisibility(mPresenter.getHistoryData(true).size() > 3 ? View.VISIBLE : View.GONE);
        mHistoryMore.setText(mHistoryExpanded ? R.string.homepage_round_history_less : R.string.homepage_round_history_more);
        // Tags are built from a copy of the presenter's list, expanded or short as
        // mHistoryExpanded says.
        List<Tag> tags = new ArrayList<Tag>(mPresenter.getHistoryData(mHistoryExpanded));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Tag tag : tags) {
            TextView tagView = (TextView) inflater.inflate(R.layout.item_history_tag, mHistoryTags, false);
            tagView.setText(tag.getTitle());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.historyListViewItemClick(tag.getDb());
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press deletes the tag, and returning true keeps a tap from firing
                    // after it.
                    mPresenter.delHistory(tag);
                    return true;
                }
            });
            mHistoryTags.addView(tagView);
        }
    }

    @Override
    public void LoadCompleted() {
        // Set when the presenter reports the last page; updateList and selectType clear it again.
        mNoMore = true;
    }
}
