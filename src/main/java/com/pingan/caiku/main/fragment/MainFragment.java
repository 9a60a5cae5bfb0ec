/*
 * Drives the home screen. On every start it asks a presenter for home data, and the success
 * callback fills the notice, flight and hotel trip cards, the task counters and an advert image,
 * revealing each card only when data arrives. The collapsing app bar swaps a compact toolbar for a
 * title row when fully hidden, and a toggle shrinks or restores its height by hiding the secondary
 * row. Taps start activities directly, ask the host activity (which must implement
 * GoToDetailFragment) to switch to a numbered view, or go through YiQianBaoUtil, whose binding
 * callbacks may launch ChangeIdActivity for a result. The application number later comes back
 * through a local "apply_order" broadcast, registered in onCreate and removed in onDestroy.
 */
package com.pingan.caiku.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.bumptech.glide.Glide;
import com.garnonia.caiku.common.util.Base64Util;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.widget.view.navigation.AppBarStateChangeListener;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseMainFragment;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.common.yiqibao.yiqianbaoAcc.ChangeAccessTokenPresenter;
import com.pingan.caiku.common.yiqibao.yiqianbaoAcc.IChangeAccessTokenView;
import com.pingan.caiku.main.fragment.home.HomeQueryBean;
import com.pingan.caiku.main.fragment.home.HomeQueryInfoContact;
import com.pingan.caiku.main.fragment.home.HomeQueryInfoPresenter;
import com.pingan.caiku.main.fragment.home.HomeQueryModel;
import com.pingan.caiku.main.fragment.home.notice.NoticeDetailActivity;
import com.pingan.caiku.main.fragment.home.view.VerticalLinearLayout;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementRestoreDialogHelper;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;
import com.pingan.caiku.main.my.loan.add.AddLoanActivity;
import com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity;
import com.pingan.caiku.main.wanlitong.Type;
import com.pingan.caiku.main.wanlitong.WanLiTongUrlContract;
import com.pingan.caiku.main.wanlitong.WanLiTongUrlModel;
import com.pingan.caiku.main.wanlitong.WanLiTongUrlPresenter;
import com.pingan.caiku.main.wanlitong.view.WanLiTongWebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseMainFragment implements HomeQueryInfoContact.View, WanLiTongUrlContract.View, IChangeAccessTokenView {
    /**
     * Key of the boolean argument read in onCreate. When true, the two top-menu entries get other
     * text and icons in initAppBar, and onPlaneClick and onHotelClick open web pages instead of
     * their usual flows.
     */
    public static final String ARGUMENT = "isJianLangUser";
    /**
     * Request code used by go2Bind and matched in onActivityResult to take back the id and id type
     * returned by ChangeIdActivity.
     */
    private static final int REQ_CHANGE_ID = 11;
    @Bind(R.id.cab_manager)
    RelativeLayout cab_manager;
    @Bind(R.id.notice_manager)
    CardView notice_manager;
    @Bind(R.id.route_manager)
    CardView route_manager;
    @Bind(R.id.home_l1)
    RelativeLayout home_l1;
    @Bind(R.id.home_l2)
    VerticalLinearLayout home_l2;
    @Bind(R.id.home_image_advert)
    ImageView home_image_advert;
    @Bind(R.id.home_router_more)
    ImageView home_router_more;
    @Bind(R.id.devider2)
    View devider2;
    @Bind(R.id.tv_plane)
    TextView tv_plane;
    @Bind(R.id.tv_hotel)
    TextView tv_hotel;
    /**
     * Created in onActivityCreated; onHotelClick asks it for a hotel URL, and the answer arrives
     * in onGetUrlSuccess or onGetUrlFail.
     */
    private WanLiTongUrlContract.Presenter wanLiTongUrlPresenter;
    /**
     * Holds at most one restore dialog; onApplyReimbursement dismisses and drops the previous one
     * before showing a new one.
     */
    private ReimbursementRestoreDialogHelper mReimbursementRestoreDialogHelper;
    private VelocityTracker mVelocityTracker;
    @Bind(R.id.attorney_layout)
    LinearLayout attorney_layout;
    @Bind(R.id.applicationDtoCount)
    TextView applicationDtoCount;
    @Bind(R.id.approveDtoCount)
    TextView approveDtoCount;
    @Bind(R.id.approveDtoCount_layout)
    LinearLayout approveDtoCount_layout;
    @Bind(R.id.approveDtoCount_layout_divider)
    View approveDtoCount_layout_divider;
    @Bind(R.id.expenseDtoCount)
    TextView expenseDtoCount;
    // advert
    HomeQueryBean.NoticeBean notice;
    @Bind(R.id.home_ads)
    TextView tittle;
    @Bind(R.id.notice_content)
    TextView notice_content;
    // airPlan
    @Bind(R.id.airWays)
    TextView airWays;
    @Bind(R.id.arrDate)
    TextView arrDate;
    @Bind(R.id.arrTime)
    TextView arrTime;
    @Bind(R.id.arrAirPortName)
    TextView arrAirPortName;
    @Bind(R.id.depDate)
    TextView depDate;
    @Bind(R.id.depTime)
    TextView depTime;
    @Bind(R.id.depAirPortName)
    TextView depAirPortName;
    @Bind(R.id.airTickets)
    TextView airTickets;
    // hotel
    @Bind(R.id.hotelName)
    TextView hotelName;
    @Bind(R.id.preInTime)
    TextView preInTime;
    @Bind(R.id.preInWeekday)
    TextView preInWeekday;
    @Bind(R.id.preLeaveTime)
    TextView preLeaveTime;
    @Bind(R.id.preLeaveWeekday)
    TextView preLeaveWeekday;
    @Bind(R.id.hotelTickets)
    TextView hotelTickets;
    @Bind(R.id.vice_layout)
    LinearLayout viceLayout;

    /**
     * Created in onActivityCreated, before onStart uses it, so a fresh home query runs each time
     * the fragment becomes visible again.
     */
    private HomeQueryInfoContact.Presenter homeInfoPresenter;
    /**
     * Set once in onCreate from the arguments and read by initAppBar and the two top-menu click
     * handlers.
     */
    private boolean mIsJianLangUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initAppBar reads bound views and the app bar layout params, so it has to run after the
        // layout is created here.
        View view = getCreateView(R.layout.layout_main, inflater, container, false);
        initAppBar();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean returns false when the key is absent, so a caller that omits the
        // argument gets the ordinary menu.
        mIsJianLangUser = getArguments().getBoolean(ARGUMENT);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("apply_order");
        // The receiver lives as long as the fragment instance, not just its view; it touches only
        // mYiQianBaoUtil, so it keeps working between onDestroyView and onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // Created here so it already exists when onStart attaches its bind listener and when the
        // receiver reads its pending state.
        mYiQianBaoUtil = new YiQianBaoUtil();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wanLiTongUrlPresenter = new WanLiTongUrlPresenter(new WanLiTongUrlModel(), this);
        homeInfoPresenter = new HomeQueryInfoPresenter(new HomeQueryModel(), this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The result comes back through onQueryHomeInfoSuccess or onQueryHomeInfoFailed.
        homeInfoPresenter.queryHomeInfo();
        // Returning false leaves the touch unconsumed, so the click bound to home_l1 in showAdv
        // still fires.
        home_l1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The listener is set again on each onStart. go2Bind opens the identity screen for a
        // result; noNeedAgainBind goes straight to exchanging the token for the ordering flow.
        mYiQianBaoUtil.setIYqbBindIdListener(new YiQianBaoUtil.IYqbBindIdListener() {
            @Override
            public void go2Bind() {
                Bundle extra = new Bundle();
                extra.putString("id", mId);
                // When no id type has been loaded yet, "01" is passed as the default.
                extra.putString("idType", mId_type == null ? "01" : mId_type);
                extra.putString("status", "N");
                extra.putString("yiqianbaoAcc", "Y");
                // The answer is handled in onActivityResult under REQ_CHANGE_ID, which stores the
                // new id and id type.
                IntentUtil.startActivityForResult(MainFragment.this, ChangeIdActivity.class, extra, REQ_CHANGE_ID);
            }

            @Override
            public void noNeedAgainBind() {
                ChangeAccessTokenPresenter changeAccessTokenPresenter = new ChangeAccessTokenPresenter
                        (MainFragment.this);
                // The "order" tag is what isBindedYiqibao checks before it starts the air-ticket
                // plugin; any other tag is ignored there.
                changeAccessTokenPresenter.changeAccessToken(CaiKuApplicationLike.MID,
                        mYiQianBaoUtil.acquireCKtoken(getActivity()),
                        "order");
            }
        });
    }

    /**
     * True while the secondary row is hidden and the app bar is shortened; the up/down toggle
     * flips it.
     */
    private boolean isHalf = false;
    private CoordinatorLayout.LayoutParams params;
    /**
     * Full app bar height, captured once in initAppBar before any toggle; the shortened height is
     * derived from it.
     */
    private int appBarHeight;
    @Bind(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @Bind(R.id.appbar_collapsing_toolbar)
    CollapsingToolbarLayout appbar_collapsing_toolbar;
    @Bind(R.id.linear_main_up_down)
    LinearLayout linear_main_up_down;
    @Bind(R.id.show_item)
    ImageView ivShowItem;
    @Bind(R.id.image_show)
    ImageView up_down_image;

    @Bind(R.id.main_title_layout)
    LinearLayout main_title_layout;
    @Bind(R.id.main_toolbar)
    Toolbar main_toolbar;


    // 根据版本适配4.4沉浸式状态栏
    public void setAPINineteenthActionBar(boolean isDisplay) {
        // Only API 19 exactly is affected; every other version ignores the call.
        if (Build.VERSION.SDK_INT == 19) {
            main_title_layout.setFitsSystemWindows(isDisplay);
        }

    }

    private void initAppBar() {
        // 初始化自定义顶部菜单
        if (mIsJianLangUser) {
            // The same flag decides the click behaviour in onPlaneClick and onHotelClick, so text,
            // icon and action stay consistent.
            tv_plane.setText("\u6536\u6b3e\u786e\u8ba4");
            tv_plane.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.receivables_ensure, 0, 0);
            tv_hotel.setText("\u6211\u7684\u6536\u6b3e\u786e\u8ba4");
            tv_hotel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_payment_ensure, 0, 0);
        }

        // Kept in a field so the toggle can change the height on the same params object and apply
        // it again.
        params = (CoordinatorLayout.LayoutParams) appbar_layout.getLayoutParams();

        appBarHeight = params.height;

        setAPINineteenthActionBar(false);

        appbar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the compact toolbar; expanded and
                // intermediate states show the title row instead.
                if (state == State.HIDE) {
                    main_toolbar.setVisibility(View.VISIBLE);
                    main_title_layout.setVisibility(View.INVISIBLE);
                } else {
                    main_title_layout.setVisibility(View.VISIBLE);
                    main_toolbar.setVisibility(View.GONE);
                }
            }
        });

        // 显示item
        ivShowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MainFragment.class);
                // Tapping the icon expands the app bar again after it has collapsed.
                appbar_layout.setExpanded(true);
            }
        });

        up_down_image.setBackgroundResource(R.drawable.home_up);
        linear_main_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MainFragment.class);
                if (!isHalf) {
                    viceLayout.setVisibility(View.GONE);
                    // getHeight still returns the last laid-out size, because no layout pass has
                    // run since the GONE call. Example: appBarHeight 600 and a 200 px row give
                    // 400.
                    params.height = appBarHeight - viceLayout.getHeight();
                    appbar_layout.setLayoutParams(params);
                    up_down_image.setBackgroundResource(R.drawable.home_down);
                    isHalf = true;
                } else {
                    viceLayout.setVisibility(View.VISIBLE);
                    // Restoring uses the height captured at setup, not the current one, so
                    // repeated toggles never drift.
                    params.height = appBarHeight;
                    appbar_layout.setLayoutParams(params);
                    up_down_image.setBackgroundResource(R.drawable.home_up);
                    isHalf = false;
                }
            }
        });

    }


    @Override
    public void onToolbarRightButtonClickListener() {

    }

    @Override
    public int getToolbarRightButtonDrawable() {
        return R.drawable.icon_setting;
    }

    @Override
    public void onButtonClick(int id) {

    }


    // 网络请求结果的回调
    @Override
    public void onQueryHomeInfoSuccess(HomeQueryBean msg) {
        // Null results are dropped, and the isAdded check skips late callbacks that arrive after
        // detach, when getString and the views would not be usable.
        if (msg == null) return;
        if (!isAdded()) return;
        setQueryBean(msg);
    }

    @Override
    public void onQueryHomeInfoFailed(String err) {
        toast(err);
    }

    public void setQueryBean(final HomeQueryBean msg) {
        // 通知管理
        HomeQueryBean.AdvertBean advert = msg.getAdvert();
        HomeQueryBean.MyTaskBean myTask = msg.getMyTask();
        // Stored in a field so showAdv can open this notice's detail when a card is tapped later.
        this.notice = msg.getNotice();
        HomeQueryBean.RecentTripBean[] recentTrip = msg.getRecentTrip();

        if (notice != null) {
            notice_manager.setVisibility(View.VISIBLE);
            tittle.setText(notice.getPageTitle());
            notice_content.setText(notice.getPageContent());
        }

        // 近期行程管理
        if (recentTrip != null && recentTrip.length != 0) {
            // The array is round-tripped through fastjson to obtain a List of the same bean type.
            String jsonString = JSON.toJSONString(recentTrip);
            List<HomeQueryBean.RecentTripBean> mLsit = JSON.parseArray(jsonString, HomeQueryBean.RecentTripBean.class);
            if (mLsit.size() > 0) {
                for (HomeQueryBean.RecentTripBean bean : mLsit) {
                    // Type "T" fills the flight card and "H" fills the hotel card. With several
                    // trips of one type, the later one overwrites the text, so tiId and hId keep
                    // the id of the last trip of each type.
                    if (bean.getType().equals("T")) {
                        airWays.setText(bean.getAirWays() + bean.getAirLine());
                        // Example: date "03-01", the comma resource and "Mon" are joined into one
                        // label.
                        arrDate.setText(bean.getArrDate() + getString(R.string.home_comma) + bean.getArrWeekday());
                        arrTime.setText(bean.getArrTime());
                        arrAirPortName.setText(bean.getArrAirPortName() + bean.getArrAirFloor());
                        depDate.setText(bean.getDepDate() + getString(R.string.home_comma) + bean.getDepWeekday());
                        depTime.setText(bean.getDepTime());
                        depAirPortName.setText(bean.getDepAirPortName() + bean.getDepAirFloor());
                        airTickets.setText(bean.getTicketPrice());
                        home_l1.setVisibility(View.VISIBLE);
                        // Used by goToPlane; stays null until a flight trip has been loaded.
                        this.tiId = bean.getTiId();
                    }
                    if (bean.getType().equals("H")) {
                        hotelName.setText(bean.getHotelName());
                        preInTime.setText(bean.getPreInTime());
                        preInWeekday.setText(bean.getPreInWeekday());
                        preLeaveTime.setText(bean.getPreLeaveTime());
                        preLeaveWeekday.setText(bean.getPreLeaveWeekday());
                        hotelTickets.setText(bean.getPreCash());
                        home_l2.setVisibility(View.VISIBLE);
                        // Used by goToHotel; stays null until a hotel trip has been loaded.
                        this.hId = bean.getHId();
                    }
                }
            }
        }

        // 我的任务管理
        if (myTask != null) {
            // applicationDtoCount
            if (myTask.getApplicationDtoCount() >= 0) {
                applicationDtoCount.setText(String.valueOf(myTask.getApplicationDtoCount()));
            }
            int approveCount = myTask.getApproveDtoCount();
            UserManager userManager = UserManager.getInstance();
            UserInfo userInfo = userManager.getUserInfo();
            // The approve count is also copied into the shared user info, so other screens can
            // read it without querying again.
            userInfo.setApproveCount(approveCount);
            userManager.setUserInfo(userInfo);

            // approveDtoCount
            if (approveCount >= 0) {
                approveDtoCount.setText(String.valueOf(approveCount));
            } else {
                // 代办审批为负时 不显示
                attorney_layout.setWeightSum(2);
                approveDtoCount_layout_divider.setVisibility(View.GONE);
                approveDtoCount_layout.setVisibility(View.GONE);
            }

            // expenseDtoCount
            if (myTask.getExpenseDtoCount() >= 0) {
                expenseDtoCount.setText(String.valueOf(myTask.getExpenseDtoCount()));
            }
            attorney_layout.setVisibility(View.VISIBLE);
        }

        // The route card shows when any of the three trip cards is visible. In this class the
        // cards are only ever set to VISIBLE, so a card shown once stays shown on later refreshes.
        boolean mLay1 = cab_manager.getVisibility() == View.VISIBLE;
        boolean mLay2 = home_l1.getVisibility() == View.VISIBLE;
        boolean mLay3 = home_l2.getVisibility() == View.VISIBLE;

        mLay1 |= mLay2;
        mLay1 |= mLay3;

        // 有行程时显示近期行程模块
        if (mLay1) {
            route_manager.setVisibility(View.VISIBLE);
        }

        // 只有酒店行程时 无分割线
        if (cab_manager.getVisibility() == View.GONE && home_l1.getVisibility() == View.GONE && home_l2.getVisibility() == View.VISIBLE) {
            devider2.setVisibility(View.GONE);
        }


        // 处理广告图片
        if (advert != null && advert.getTitle() != null) {
            // The advert's title field is used as the image source that Glide loads into the
            // banner.
            Glide.with(this).load(advert.getTitle()).into(home_image_advert);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound with the view, while the fragment and its receiver remain until
        // onDestroy.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.cab_manager, R.id.home_l1, R.id.home_image_advert})
    void showAdv() {
        // 点击打开动画
        if (this.notice != null) {
            // From API 16 the title view is shared as the "notice_title" transition element with
            // the detail activity; older versions start it without options.
            if (Build.VERSION.SDK_INT >= 16) {
                getActivity().startActivity(new Intent(getActivity(), NoticeDetailActivity.class)
                        .putExtra("detail_title", notice.getPageTitle())
                        .putExtra("detail_date", notice.getCreatedDate())
                        .putExtra("detail_content", notice.getPageContent()), ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), tittle, "notice_title").toBundle());
            } else {
                getActivity().startActivity(new Intent(getActivity(), NoticeDetailActivity.class)
                        .putExtra("detail_title", notice.getPageTitle())
                        .putExtra("detail_date", notice.getCreatedDate())
                        .putExtra("detail_content", notice.getPageContent()));
            }
        }
    }

    /* 易钱包接入 */
    private YiQianBaoUtil mYiQianBaoUtil;

    private String mId;
    private String mId_type;

    @OnClick(R.id.tv_plane)
    public void onPlaneClick() {
        if (mIsJianLangUser) {
            CaiKuApplicationLike.removeAll();
            CommonWebActivity.start(getContext(), "\u6536\u6b3e\u786e\u8ba4"
                    , "remit/orderList.html"
                    , "{isNew:1}");
        } else {
            // Identity values are read and Base64-decoded from preferences only while either one
            // is empty; after ChangeIdActivity returns, the values from its result are used
            // instead.
            if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(mId_type)) {
                SharedPreferences infoSP = getActivity().getSharedPreferences("sp_user_info", Activity.MODE_PRIVATE);
                String id_Base = infoSP.getString("sp_user_id", "");
                mId = new String(Base64Util.decode(id_Base));
                String id_type_Base = infoSP.getString("sp_user_id_type", "");
                mId_type = new String(Base64Util.decode(id_type_Base));
            }

            // The check result reaches this fragment through the bind listener set in onStart.
            mYiQianBaoUtil.checkThreeInfos(getActivity(), mId, mId_type);
        }
    }

    @OnClick(R.id.home_l2)
    public void onApplyReimbursement() {
        if (mReimbursementRestoreDialogHelper != null) {
            mReimbursementRestoreDialogHelper.dismiss();
            mReimbursementRestoreDialogHelper = null;
        }
        // A new helper is created on every tap, replacing the one dismissed above.
        mReimbursementRestoreDialogHelper = new ReimbursementRestoreDialogHelper(getActivity());
        mReimbursementRestoreDialogHelper.show();
    }

    @OnClick(R.id.tv_hotel)
    public void onHotelClick() {
        if (mIsJianLangUser) {
            CaiKuApplicationLike.removeAll();
            CommonWebActivity.start(getContext(), "\u6211\u7684\u6536\u6b3e\u786e\u8ba4"
                    , "remit/orderListKeep.html"
                    , "{isNew:1}");
        } else {
            wanLiTongUrlPresenter.getUrl(Type.HOTEL);
        }
    }


    @OnClick(R.id.home_ic_begin_apply)
    public void onBeginApplyClick() {
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "\u53d1\u8d77\u7533\u8bf7"
                , "apply/applyNew.html"
                , "");
    }

    @OnClick(R.id.home_ic_begin_apply_loan)
    public void onBeginApplyLoanClick() {
        AddLoanActivity.startForResult(getActivity(), 2);
    }

    @OnClick(R.id.take_car)
    public void onBeginUseCarClick() {
        toast("\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u901a");
    }

    /**
     * The host activity implements this. The position codes used here are 2 to 8, and only 6
     * (flight) and 7 (hotel) carry a trip id.
     */
    public interface GoToDetailFragment {
        void goToDetailFragment(int position, String id);
    }

    public GoToDetailFragment mCallback;

    @Override
    public void onGetUrlSuccess(String url, Type type) {
        log().d("\u83b7\u53d6\u4e07\u91cc\u901a\u5730\u5740\u6210\u529f!\u5f00\u59cb\u8df3\u8f6c " + url);
        WanLiTongWebViewActivity.start(getContext(), url, type);
    }

    @Override
    public void onGetUrlFail(String errMsg) {
        log().e("\u8f6c\u6362\u4e07\u91cc\u901a\u5730\u5740\u5931\u8d25!" + errMsg);
        toast(errMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The host must implement GoToDetailFragment; otherwise this cast throws
            // ClassCastException during attach.
            this.mCallback = (GoToDetailFragment) context;
        }
    }

    @OnClick({R.id.approveDtoCount_layout, R.id.approveDtoCount})
    public void onxpenseDtoClick() {
        // Code 2 switches the host to its approvals view.
        mCallback.goToDetailFragment(2, "");
    }

    @OnClick({R.id.attorney_layout, R.id.applicationDtoCount})
    public void onApplicationDtoClick() {
        mCallback.goToDetailFragment(3, "");

    }

    @OnClick({R.id.expenseDtoCount_layout, R.id.expenseDtoCount})
    public void onApproveDtoClick() {
        mCallback.goToDetailFragment(4, "");

    }

    @Override
    public void isBindedYiqibao(String accessToken, boolean isBinded, String type) {
        // Only the "order" tag set by noNeedAgainBind continues to the air-ticket plugin.
        if ("order".equals(type)) {
            mYiQianBaoUtil.startPluginToOrderAirTicket(accessToken, isBinded, this);
        }
    }

    @Override
    public void queryMessageError(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @OnClick({R.id.home_my_transation})
    public void onMyTransaction() {
        mCallback.goToDetailFragment(5, "");
    }

    private String tiId;

    @OnClick(R.id.airLin)
    public void goToPlane() {
        // Passes the flight trip id recorded by setQueryBean.
        mCallback.goToDetailFragment(6, this.tiId);
    }

    private String hId;

    @OnClick(R.id.Hotel)
    public void goToHotel() {
        mCallback.goToDetailFragment(7, this.hId);
    }

    @OnClick(R.id.cab)
    public void goToCab() {
        mCallback.goToDetailFragment(8, "");
    }

    @OnClick(R.id.home_ic_begin_apply_feiyong)
    public void takeNote() {
        startActivity(new Intent(getActivity(), StartConsumeActivity.class)
                .putExtra("FROMHOME", true)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQ_CHANGE_ID is handled; a cancelled result or one without data leaves the stored
        // identity untouched.
        switch (requestCode) {
            case REQ_CHANGE_ID:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // Keeping these in fields means onPlaneClick skips the preferences lookup next
                // time.
                mId = data.getStringExtra("id");
                mId_type = data.getStringExtra("idType");
                UserManager userManager = UserManager.getInstance();
                UserInfo userInfo = userManager.getUserInfo();
                userInfo.setIdentityNumber(mId);
                userInfo.setIdentityType(mId_type);
                // The info is persisted through UserUtil and then read back, so the in-memory
                // manager holds the same copy that was saved.
                new UserUtil(getActivity()).setUserInfo(userInfo);
                userManager.setUserInfo(new UserUtil(getActivity()).getUserInfo());
                break;
        }
    }

    /**
     * 使用广播接收申请单号，连同queryInfo回传给易钱包；queryInfo为空时不处理
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                // Only the "apply_order" action is handled, matching the filter registered in
                // onCreate.
                if ("apply_order".equals(intent.getAction())) {
                String approvalInfos = intent.getStringExtra("applyform");

                JSONObject objData = new JSONObject();
                // A payload is built only while the util holds a pending queryInfo; otherwise the
                // broadcast is ignored.
                if (!TextUtils.isEmpty(mYiQianBaoUtil.queryInfo)) {
                    try {
                        objData.put("dest", "A");
                        // 此处回调ckToken，H5中需使用ckToken进行登录
                        String ckToken = mYiQianBaoUtil.acquireCKtoken(getActivity());
                        objData.put("ckToken", ckToken);
                        objData.put("psStyle", "B");
                        // queryInfo is parsed as JSON and put back as a string field. If it is
                        // malformed, a JSONException skips the callback, but the pending state is
                        // still cleared below.
                        JSONObject queryInfoObject = JSONObjectInstrumentation.init(mYiQianBaoUtil.queryInfo);
                        objData.put("queryInfo", JSONObjectInstrumentation.toString(queryInfoObject));

                        JSONObject approvalInfo = new JSONObject();
                        approvalInfo.put("approvalNo", approvalInfos);
                        objData.put("approvalInfo", approvalInfo);


                        if (mYiQianBaoUtil.mApprovalCallback != null) {
                            mYiQianBaoUtil.mApprovalCallback.callback(JSONObjectInstrumentation.toString(objData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing both fields after one use means a later broadcast with no new
                    // pending request does nothing.
                    mYiQianBaoUtil.queryInfo = null;
                    mYiQianBaoUtil.mApprovalCallback = null;
                    return;
                }
            }
        }
    };
}
