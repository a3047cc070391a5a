/*
 * Shows the question-and-answer entries of one help topic, whose id arrives as a string extra
 * named id. The presenter is asked for the topic only when that extra is present; otherwise the
 * list stays empty and no visibility changes. A non-empty result shows the list and hides the
 * empty-state view. An empty result or a failure does the reverse, and a failure also shows the
 * server message as a toast.
 */
package com.solderio.tk.module.help;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.help.adapter.HelpDetailListAdapter;
import com.solderio.tk.module.help.model.HelpDetailModel;
import com.solderio.tk.module.help.mvp.HelpDetailPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.widget.AppTopBarView;

public class HelpDetailActivity extends BaseActivity<HelpDetailPresenter> implements HelpDetailPresenter.IHelpDetailView {
    private RecyclerView mRecyclerView;
    private HelpDetailListAdapter mAdapter;
    /**
     * Empty-state view, always set to the opposite visibility of the list.
     */
    private View noView;

    @Override
    protected HelpDetailPresenter createPresenter() {
        return new HelpDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = (AppTopBarView) findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new HelpDetailListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        noView = findViewById(R.id.no_view);
        // Guards against launches without extras; getExtras() returns null then, and reading from
        // it would throw.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("id")) {
            String id = getIntent().getExtras().getString("id");
            mPresenter.getHelpDetail(id);
        }
    }


    @Override
    public void onGetResultSuccess(HelpDetailModel data) {
        if (data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            noView.setVisibility(View.GONE);
            // Passing true replaces the adapter's entries instead of appending to them.
            mAdapter.setRefreshData(data.getData().getData(), true);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            noView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetResultFailure(BaseModel data) {
        ToastUtils.showShort(data.getMsg());
        mRecyclerView.setVisibility(View.GONE);
        noView.setVisibility(View.VISIBLE);
    }
}
