/*
 * Main screen with a bottom bar that switches among five fragments kept in one container. A tab is
 * chosen either by a click or by a MainSkipEvent posted on EventBus; both paths reset every tab
 * with initTabStatus, highlight the chosen one and call selectIndex, which hides the current
 * fragment and adds or shows the new one. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. A back press shows a toast the first time and ends the process if
 * pressed again within two seconds.
 */
package com.solderio.tk.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.home.ui.HomeFragment;
import com.solderio.tk.module.main.event.MainSkipEvent;
import com.solderio.tk.module.mine.ui.MineFragment;
import com.solderio.tk.module.order.ui.MainOrderFragment;
import com.solderio.tk.module.search.ui.SearchFragment;
import com.solderio.tk.module.wallet.ui.WalletFragment;
import com.solderio.tk.utils.ActivityCollector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll1, ll2, ll3, ll4;
    private ImageView iv1, iv2, iv3, iv4, yygImg;
    private TextView tab1, tab2, tab3, tab4;
    private View yygView;

    /**
     * All five fragments are created with the activity, but only the home fragment is added at
     * start; the others are added on first selection.
     */
    private HomeFragment homeFragment = HomeFragment.newInstance();
    private WalletFragment walletFragment = WalletFragment.newInstance();
    private SearchFragment searchFragment = SearchFragment.newInstance();
    private MainOrderFragment orderFragment = MainOrderFragment.newInstance();
    private MineFragment mineFragment = MineFragment.newInstance();

    /**
     * Index into mFragments of the visible fragment; starting at 0 matches the home fragment added
     * in initFragments.
     */
    private int mIndex = 0;
    private Fragment[] mFragments;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTabs();
        initFragments();
    }

    private void initTabs() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        iv1 = (ImageView) findViewById(R.id.iv1);
        tab1 = (TextView) findViewById(R.id.tab1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        iv2 = (ImageView) findViewById(R.id.iv2);
        tab2 = (TextView) findViewById(R.id.tab2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        iv3 = (ImageView) findViewById(R.id.iv3);
        tab3 = (TextView) findViewById(R.id.tab3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        iv4 = (ImageView) findViewById(R.id.iv4);
        tab4 = (TextView) findViewById(R.id.tab4);
        yygView = findViewById(R.id.ll_yyg);
        yygImg = (ImageView) findViewById(R.id.yyg_img);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        yygView.setOnClickListener(this);
        initTabStatus();
        // initTabStatus greys every tab first, then the first tab is highlighted to match the home
        // fragment shown at start.
        tab1.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
        iv1.setImageResource(R.mipmap.icon_sy);
    }

    private void initFragments() {
        // This order fixes the index mapping, 0 home, 1 wallet, 2 search, 3 order, 4 mine, which
        // onClick and onSkipFragment rely on.
        mFragments = new Fragment[]{homeFragment, walletFragment, searchFragment, orderFragment, mineFragment};

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Home is added directly because selectIndex(mIndex) with mIndex still 0 returns without
        // doing anything.
        transaction.add(R.id.main_container, homeFragment).commit();
        selectIndex(mIndex);
    }

    private void selectIndex(int index) {
        // Selecting the tab already shown returns without a transaction. Example: at index 0,
        // selectIndex(2) hides home, adds the search fragment on first use, shows it, and sets
        // mIndex to 2.
        if (mIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mFragments[mIndex]);
            // isAdded keeps a fragment from being added twice; after its first add it is only
            // shown.
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.main_container, mFragments[index]).show(mFragments[index]);
            } else {
                ft.show(mFragments[index]);
            }
            ft.commit();
            mIndex = index;
        }
    }

    /**
     * 初始化底部按钮
     */
    private void initTabStatus() {
        // Resets all five entries, including the middle yyg image that has no text label, so
        // callers only need to highlight the selected one.
        iv1.setImageResource(R.mipmap.icon_wsy);
        iv2.setImageResource(R.mipmap.icon_wqb);
        iv3.setImageResource(R.mipmap.icon_wdd);
        iv4.setImageResource(R.mipmap.icon_wwd);
        tab1.setTextColor(ContextCompat.getColor(this, R.color.color_00));
        tab2.setTextColor(ContextCompat.getColor(this, R.color.color_00));
        tab3.setTextColor(ContextCompat.getColor(this, R.color.color_00));
        tab4.setTextColor(ContextCompat.getColor(this, R.color.color_00));
        yygImg.setImageResource(R.mipmap.yyg_grey);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at 10000 ms shows the toast and sets exitTime; a press at 11500
        // is 1500 ms later, not over 2000, so the app exits, while one at 12500 shows the toast
        // again. Returning true consumes the key so the default back handling does not close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Closes this activity and those tracked by ActivityCollector before System.exit
                // stops the process.
                finish();
                ActivityCollector.removeAllActivity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bar order differs from index order: the middle yyg view maps to index 2, so ll3 and
            // ll4 map to 3 and 4.
            case R.id.ll1:
                initTabStatus();
                tab1.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv1.setImageResource(R.mipmap.icon_sy);
                selectIndex(0);
                break;
            case R.id.ll2:
                initTabStatus();
                tab2.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv2.setImageResource(R.mipmap.icon_qb);
                selectIndex(1);
                break;
            case R.id.ll_yyg:
                initTabStatus();
                yygImg.setImageResource(R.mipmap.yyg_red);
                selectIndex(2);
                break;
            case R.id.ll3:
                initTabStatus();
                tab3.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv3.setImageResource(R.mipmap.icon_dd);
                selectIndex(3);
                break;
            case R.id.ll4:
                initTabStatus();
                tab4.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv4.setImageResource(R.mipmap.icon_wd);
                selectIndex(4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the activity, even while it is in the background.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which this handler needs because it changes views
     * and commits fragment transactions. Positions outside 0 to 4 match no case and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipFragment(MainSkipEvent event) {
        switch (event.position) {
            case 0:
                initTabStatus();
                tab1.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv1.setImageResource(R.mipmap.icon_sy);
                selectIndex(0);
                break;
            case 1:
                initTabStatus();
                tab2.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv2.setImageResource(R.mipmap.icon_qb);
                selectIndex(1);
                break;
            case 2:
                initTabStatus();
                yygImg.setImageResource(R.mipmap.yyg_red);
                selectIndex(2);
                break;
            case 3:
                initTabStatus();
                tab3.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv3.setImageResource(R.mipmap.icon_dd);
                selectIndex(3);
                break;
            case 4:
                initTabStatus();
                tab4.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
                iv4.setImageResource(R.mipmap.icon_wd);
                selectIndex(4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
