/*
 * Lets the user record a new consumption entry or edit an existing one, covering cost category,
 * amount, a date or date range, a city or city pair, a remark, receipt info and attached images.
 * onCreate starts one of three loaders based on the intent, and each presenter reports back
 * through a View callback here. Those callbacks show or hide the end-date and end-city fields and
 * store the category id, type and name. Picker screens return through onActivityResult by request
 * code, and the location client fills the start city after permission is granted. setSubmitData
 * gathers the fields for the submit presenter, whose success callback either clears the form or
 * finishes.
 */
package com.pingan.caiku.main.my.consume.start;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.permission.CheckPermission;
import com.garnonia.caiku.common.permission.PermissionOptions;
import com.garnonia.caiku.common.permission.PermissionResultListener;
import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.util.AmountInputFilter;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.ChooseImageActivity;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;
import com.pingan.caiku.common.kit.costtype.ChildCostTypeBean;
import com.pingan.caiku.common.kit.costtype.CostTypeActivity;
import com.pingan.caiku.common.kit.costtype.CostTypeContract;
import com.pingan.caiku.common.kit.costtype.CostTypeModel;
import com.pingan.caiku.common.kit.costtype.CostTypePresenter;
import com.pingan.caiku.common.kit.costtype.ParentCostTypeBean;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.SharedPreferenceUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.view.LineEditText;
import com.pingan.caiku.main.my.consume.ConsumeInfoContact;
import com.pingan.caiku.main.my.consume.ConsumeModel;
import com.pingan.caiku.main.my.consume.ConsumeQueryInfoPresenter;
import com.pingan.caiku.main.my.consume.ConsumerBean;
import com.pingan.caiku.main.my.consume.start.edit.ConsumeEditBean;
import com.pingan.caiku.main.my.consume.start.edit.ConsumeEditContact;
import com.pingan.caiku.main.my.consume.start.edit.ConsumeEditModel;
import com.pingan.caiku.main.my.consume.start.edit.ConsumeQueryEditInfoPresenter;
import com.pingan.caiku.main.my.consume.start.submit.ConsumeSubmitBean;
import com.pingan.caiku.main.my.consume.start.submit.ConsumeSubmitContact;
import com.pingan.caiku.main.my.consume.start.submit.ConsumeSubmitInfoPresenter;
import com.pingan.caiku.main.my.consume.start.submit.ConsumeSubmitModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 开始消费activity
 */
@Instrumented
public class StartConsumeActivity extends BaseActivity implements ConsumeInfoContact.View, ConsumeSubmitContact.View,
        CostTypeContract.View, ConsumeEditContact.View, PermissionResultListener {
    @Bind(R.id.con_title_tv)
    TextView tvTitle;
    @Bind(R.id.con_fare_type)
    TextView con_fare_type;
    @Bind(R.id.start_tm_tv)
    TextView start_tm_tv;
    @Bind(R.id.middle_tm_tv)
    TextView middle_tm_tv;
    @Bind(R.id.end_tm_tv)
    TextView end_tm_tv;
    @Bind(R.id.conMoney_edit)
    EditText conMoney_edit;
    @Bind(R.id.receipt_type_tv)
    TextView receipt_type_tv;//发票类型
    @Bind(R.id.purpose_type_tv)
    TextView purpose_type_tv;//使用用途
    //输入消费内容
    @Bind(R.id.et_content)
    LineEditText et_content;
    @Bind(R.id.con_recycler)
    RecyclerView con_recycler;

    @Bind(R.id.con_image)
    ImageView con_image;

    //触发位置相关
    @Bind(R.id.start_pl_tv)
    TextView start_pl_tv;
    @Bind(R.id.middle_pl_tv)
    TextView middle_pl_tv;
    @Bind(R.id.end_pl_tv)
    TextView end_pl_tv;

    @Bind(R.id.coninfo_image)
    ImageView coninfo_image;

    /**
     * Holds the attached image file ids. It stays null until images are first loaded or picked, so
     * setSubmitData and showPhotoImage check for null before using it.
     */
    ConsumeRecycleAdapter adapter;
    ConsumeInfoContact.Presenter presenter;
    private ConsumeSubmitContact.Presenter submitPresenter;
    /**
     * Created in onCreate to build today's date; showDate resets it to the current time on each
     * opening, so it keeps no chosen date.
     */
    private Calendar calendar;

    private static final int REQ_PERMISSION_LOCATION = 1;
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Captured once from the start fields in onCreate. setViewPosition and setInitViewPosition
     * change the width on these same objects, switching between full width (single value) and
     * wrap-content (start, separator, end).
     */
    private ViewGroup.LayoutParams pl_lp;
    private ViewGroup.LayoutParams tm_lp;

    /**
     * Request codes for startForResult, matched in onActivityResult; each must stay distinct from
     * the others, including IMAGE_TYPE below.
     */
    private static final int COST_TYPE = 10;
    private static final int START_PLACE = 11;
    private static final int END_PLACE = 12;

    private static final int SELECT_IMAGE = 13;
    private static final int SELECT_RECEIPT = 14;
    private static final int SELECT_USE = 15;

    /**
     * Request code used by showPhotoImage; its result appends images to the adapter rather than
     * replacing them.
     */
    private static final int IMAGE_TYPE = 9;

    private CostTypeContract.Presenter costPresenter;
    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.con_receipt_use_tv)
    TextView con_receipt_use_tv;
    @Bind(R.id.con_special_tv)
    TextView con_special_tv;
    @Bind(R.id.con_type)
    RelativeLayout con_type;
    @Bind(R.id.con_place)
    RelativeLayout con_place;
    @Bind(R.id.receipt_info_all)
    RelativeLayout receipt_info_all;
    @Bind(R.id.con_tax_amount_tv)
    TextView con_tax_amount_tv;
    @Bind(R.id.con_tax_rate_tv)
    TextView con_tax_rate_tv;
    @Bind(R.id.receipt_detail_layout)
    LinearLayout receipt_detail_layout;
    @Bind(R.id.con_divider2)
    View con_divider2;

    /**
     * Today's date as year.MM.dd with dots, set in onCreate and used as the default start date and
     * as the default end date in the query callbacks.
     */
    private String date;
    /**
     * Boolean intent extra; when true, INIT_CHOOSENET_FLAG becomes 2, so a final save opens the
     * consumption list page before finishing.
     */
    public static final String FROM_HOME = "FROMHOME";

    //定位相关
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption option;

    //判断来源于首页
    private int INIT_CHOOSENET_FLAG = 1;
    /**
     * Set after "save and continue" on an edited record, so setSubmitData then sends an empty
     * recordId and later saves are not tied to the loaded record.
     */
    private Boolean isAddRecord = false;

    ConsumeQueryEditInfoPresenter editInfoPresenter;//查询编辑后的内容
    private SharedPreferenceUtil sp;
    /**
     * True when opened with an orderId. It stops the cached or located city from overwriting the
     * record's loaded address, except for the 北京 placeholder.
     */
    private boolean EDIT_FLAG;
    /**
     * Category id, type and name from the latest query callback or category picker; setSubmitData
     * sends them, and goCostTypeActivity passes id and type to the picker.
     */
    private String expenseCategoryId;
    private String expenseCategoryType;
    private String expenseCategoryName;
    /**
     * Category id and name from the intent extras; the name labels the category when the child
     * query fails or returns no children.
     */
    private String expense_category_id;
    private String expense_category_name;
    private String moneyRequired;
    /**
     * 2 when the child-category query returned an empty list, which makes checkInput refuse to
     * save; choosing a category in the picker sets it back to 1.
     */
    private int NO_CHILD = 1;//某一消费类型下子类项是否需要展示
    /**
     * Counts location callbacks without a city; on the fourth such callback the client is stopped
     * and the count returns to 0.
     */
    int LOCATION_COUNT = 0;
    /**
     * 是否重新触发此按钮
     */
    private int RENOTE = 0;
    /**
     * Set only by the default category query; when true, a later location fix also copies the
     * located city into the end city.
     */
    boolean show_query_twoCity = false;//判读是否是行程标准
    /**
     * Id of the loaded record, sent by setSubmitData only while EDIT_INFO_FLAG is set and
     * isAddRecord is not.
     */
    private String recordId;
    /**
     * Set once edit data has loaded; it makes setSubmitData send recordId and makes "save and
     * continue" switch to add mode.
     */
    private boolean EDIT_INFO_FLAG = false;//是否是从编辑过来的


    public static final String EXTRA_EXPENSE_CATEGORY_ID = "CATEGORY_ID";//获取费用id
    public static final String EXTRA_EXPENSE_CATEGORY_NAME = "CATEGORY_ID_NAME";//获取费用名

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Trace calls wrap the whole creation so the instrumentation agent times it.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // Below API 21 the window is set to resize when the soft keyboard appears, keeping the
        // form fields reachable.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.consumption_activity);
        presenter = new ConsumeQueryInfoPresenter(new ConsumeModel(), this);
        EDIT_FLAG = false;
        submitPresenter = new ConsumeSubmitInfoPresenter(new ConsumeSubmitModel(), this);
        costPresenter = new CostTypePresenter(new CostTypeModel(), this);
        editInfoPresenter = new ConsumeQueryEditInfoPresenter(new ConsumeEditModel(), this);
        // Taken right after setContentView so the params exist before any callback toggles the
        // field widths.
        pl_lp = start_pl_tv.getLayoutParams();
        tm_lp = start_tm_tv.getLayoutParams();
        //费用类别id和名
        expense_category_id = getIntent().getStringExtra(EXTRA_EXPENSE_CATEGORY_ID);
        String orderId = getIntent().getStringExtra("orderId");
        expense_category_name = getIntent().getStringExtra(EXTRA_EXPENSE_CATEGORY_NAME);
        boolean from_home = getIntent().getBooleanExtra(FROM_HOME, false);

        // Only one loader runs, in priority order: a category id queries its children, an orderId
        // loads a record for editing, and otherwise the default category is queried.
        if (expense_category_id != null) {
            costPresenter.queryChildCostTypes(expense_category_id);
        } else if (orderId != null) {
            editInfoPresenter.queryConsumeEditInfo(orderId);
            tvTitle.setText("编辑消费记录");
            EDIT_FLAG = true;
        } else {
            presenter.queryConsumeInfo();
        }
        if (from_home) {
            INIT_CHOOSENET_FLAG = 2;
        }

        // Calendar months are zero-based, so +1 is added; for example, index 2 becomes 3 and
        // prints as "03" under %02d, giving year.MM.dd with dots.
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        date = String.format(Locale.CHINA, "%d.%02d.%02d", year, month, day);
        start_tm_tv.setText(date);
        con_recycler.setHasFixedSize(true);
        // Image thumbnails are laid out seven per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 7);
        con_recycler.setLayoutManager(mLayoutManager);
        ConItemDecoration itemDecoration = new ConItemDecoration();
        itemDecoration.setColor(ContextCompat.getColor(this, R.color.ck_widget_common_subject_all_background_color));
        itemDecoration.setSize(10);
        con_recycler.addItemDecoration(itemDecoration);

        // Runs after the loader choice, so EDIT_FLAG is already true for edit mode when initCity
        // decides whether to show the cached city.
        initLocationClient();
        setPricePoint(conMoney_edit);

        // Focuses the amount field and opens the keyboard after a short delay.
        showKeyboard();

        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * 初始化定位
     */
    public void initLocationClient() {
        // The null check ensures the client is built, configured and given the listener only once.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            //声明LocationClient类
            initLocation();
            // The listener is registered before the permission request, so the fixes produced
            // after onGranted starts the client reach MyLocationListener.
            mLocationClient.registerLocationListener(myListener);
            //注册监听函数
            CheckPermission.getInstance(this).request(new PermissionOptions.Builder()
                    .setRationalMessage("财酷需要定位权限来获取您的位置,无定位权限将无法获取您的位置!")
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .build(), this);
            // Shows the last cached city right away, before any live location arrives.
            initCity();
        }
    }

    private void initCity() {
        sp = new SharedPreferenceUtil(this, "city");
        // "1" is the fallback meaning nothing is cached; MyLocationListener stores the trimmed
        // city under the same "city" key.
        String mm = sp.get("city", "1");
        if (!mm.equals("1")) {
            // In edit mode the loaded record's address takes precedence over the cached city.
            if (!EDIT_FLAG) {
                start_pl_tv.setText(mm);
            }
        }
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolbar;
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    /**
     * 定位精度
     */
    private void initLocation() {
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // A 2000 ms scan span makes the client deliver repeated fixes, so the listener itself must
        // call stop() once it has a city or has given up.
        int span = 2000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        // The options only take effect once applied to the client here.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        // Unregistering keeps location callbacks from updating this screen's views once it is
        // stopped.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.setLocOption(option);
        }
    }

    /**
     * Receives fixes from the location client. The first fix with a city trims the city, caches
     * it, stops scanning and fills the start city; fixes without a city only count toward giving
     * up.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String city = bdLocation.getCity();
            if (Util.isNullOrEmpty(city)) {
                LOCATION_COUNT++;
                if (LOCATION_COUNT > 3) {
                    mLocationClient.stop();
                    LOCATION_COUNT = 0;
                }
            } else {
                String ss;
                // Cuts the name at the first occurrence of the suffix character; for example,
                // "深圳市" becomes "深圳", matching the names shown elsewhere without the suffix.
                if (city.endsWith("市")) {
                    //去掉市
                    int index = city.indexOf("市");
                    ss = city.substring(0, index);
                } else if (city.endsWith("县")) {
                    //去掉县
                    int index = city.indexOf("县");
                    ss = city.substring(0, index);
                } else {
                    ss = city;
                }
                // Cached so initCity can show it immediately the next time the screen opens.
                sp.set("city", ss);
                // Stops the 2-second scanning after the first usable city.
                mLocationClient.stop();
                log().e("ss:" + ss);
                // In new-record mode the located city replaces the start city, and for two-city
                // categories from the default query it is mirrored into the end city.
                if (!EDIT_FLAG) {
                    start_pl_tv.setText(ss);
                    if (show_query_twoCity) {
                        end_pl_tv.setText(start_pl_tv.getText().toString());
                    }
                } else {//编辑的时候默认是北京的时候取的是有效定位
                    // In edit mode the start city is replaced only when it shows 北京, the
                    // placeholder written for records whose category hides the city.
                    if (start_pl_tv.getText().toString().trim().equals("北京")) {
                        if (ss != null) {
                            start_pl_tv.setText(ss);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSubmitConsumeInfoSuccess() {
        toast("保存成功!");
        // Reports success to the caller with result=true on both paths, including the one that
        // keeps the screen open.
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", true));
        // Save-and-continue path: clears the amount, remark and images but keeps the category,
        // dates and cities for the next entry.
        if (RENOTE == 1) {//再记一笔
            RENOTE = 0;
            conMoney_edit.setText("");
            et_content.setText("");
            if (adapter != null) {
                adapter.setData(null);
            }
            // After an edited record is saved this way, the title switches to adding, and
            // isAddRecord makes later saves send an empty recordId.
            if (EDIT_INFO_FLAG) {
                tvTitle.setText("添加消费记录");
                isAddRecord = true;
            }
        } else {//否则
            // When opened from home, CaiKuApplicationLike.removeAll() is called and then the web
            // page for my consumption records opens with {isNew:1}.
            if (INIT_CHOOSENET_FLAG == 2) {
                CaiKuApplicationLike.removeAll();
                CommonWebActivity.start(this, "我的消费记录", "consume/myConsume.html", "{isNew:1}");
            }
            INIT_CHOOSENET_FLAG = 1;
            finish();
        }
    }

    @Override
    public void onSubmitConsumeInfoFailed(String err) {
        toast(err);
        // Reset so that a following plain save after a failed "save and continue" does not clear
        // the form.
        RENOTE = 0;
    }

    @Override
    public void showParent(List<ParentCostTypeBean> newParentCostTypes) {

    }

    /**
     * Result of the child query started from an intent category id. Only the first child is used
     * to fill the label, layout and category fields.
     */
    @Override
    public void showChild(List<ChildCostTypeBean> newChildCostTypes) {
        if (newChildCostTypes != null && newChildCostTypes.size() > 0) {
            ChildCostTypeBean bean = newChildCostTypes.get(0);
            // Missing parts become empty strings, so a child without a name shows its type
            // followed by " — " and nothing after it.
            String type = "";
            String name = "";
            if (TextUtils.isEmpty(bean.getExpenseCategoryTypeName())) {
                type = "";
            } else {
                type = bean.getExpenseCategoryTypeName();
            }

            if (TextUtils.isEmpty(bean.getExpensename())) {
                name = "";
            } else {
                name = bean.getExpensename();
            }
            con_fare_type.setText(String.format("%s — %s", type, name));
            // "1" shows the city row. City type 2 shows start and end cities with the end copying
            // the start, type 1 shows one city, and any other value leaves the city layout as it
            // was.
            if ("1".equals(bean.getIsExpenseCityShow())) {
                if (Integer.valueOf(bean.getIsExpenseCityType()) == 2) {
                    setInitViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.VISIBLE);
                    end_pl_tv.setVisibility(View.VISIBLE);
                    end_pl_tv.setText(start_pl_tv.getText().toString());
                } else if (Integer.valueOf(bean.getIsExpenseCityType()) == 1) {
                    setViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.INVISIBLE);
                    end_pl_tv.setVisibility(View.INVISIBLE);
                }
            } else {
                con_place.setVisibility(View.GONE);
                start_pl_tv.setVisibility(View.INVISIBLE);
                end_pl_tv.setVisibility(View.INVISIBLE);
                con_divider2.setVisibility(View.GONE);
            }
            // Integer.valueOf needs a numeric string here. Date type 2 shows a range whose end
            // defaults to today, and any other number shows a single date.
            if (Integer.valueOf(bean.getIsExpenseDateType()) == 2) {

                setInitViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.VISIBLE);
                end_tm_tv.setVisibility(View.VISIBLE);
                end_tm_tv.setText(date);
            } else {
                setViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.INVISIBLE);
                end_tm_tv.setVisibility(View.INVISIBLE);
            }
            moneyRequired = bean.getIsExpenseMoney();
            expenseCategoryId = bean.getExpenseCategoryId();
            expenseCategoryType = bean.getExpenseCategoryType();
        } else if (newChildCostTypes.size() == 0) {
            con_fare_type.setText(expense_category_name);
            con_place.setVisibility(View.GONE);
            start_pl_tv.setVisibility(View.INVISIBLE);
            end_pl_tv.setVisibility(View.INVISIBLE);
            con_divider2.setVisibility(View.GONE);
            setViewPosition(tm_lp, start_tm_tv);
            NO_CHILD = 2;
        }
    }

    @Override
    public void queryError(String errMsg) {
        // Falls back to the category name passed in the intent so the label is not left blank.
        con_fare_type.setText(expense_category_name);
        toast(errMsg);
    }

    @Override
    public void onGranted() {
        // Starting the client begins the periodic fixes handled by MyLocationListener; without
        // this grant the start city stays as cached.
        mLocationClient.start();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {

    }

    /**
     * 跳转选择费用类型的activity
     */
    @OnClick(R.id.con_type)
    public void goCostTypeActivity() {
        // The picker needs the network. It receives the current category type and id, or, before
        // any category has loaded, an empty type and the intent's category id.
        if (DeviceInfoUtil.isNetworkConnected(this)) {
            if (expenseCategoryId != null && expenseCategoryType != null) {
                CostTypeActivity.startForResult(this, COST_TYPE, expenseCategoryType, expenseCategoryId);
            } else {
                CostTypeActivity.startForResult(this, COST_TYPE, "", expense_category_id);
            }
        } else {
            //没网络
            toast("网络异常，请检查！");
        }

    }

    /**
     * 显示开始时间
     */
    @OnClick(R.id.start_tm_tv)
    public void showStartDate() {
        showDate(start_tm_tv);
    }

    /**
     * 显示结束时间
     */
    @OnClick(R.id.end_tm_tv)
    public void showSEndDate() {
        showDate(end_tm_tv);
    }

    /**
     * 图片选取
     */
    @OnClick(R.id.con_place)//添加图片
    public void showPhotoImage() {
        // Passes the number of images already attached (0 when the adapter does not exist yet);
        // the result returns under IMAGE_TYPE.
        ChooseImageActivity.startForResult(this, IMAGE_TYPE, adapter == null ? 0 : adapter.getItemCount());
    }

    /**
     * 选择开始地点
     */
    @OnClick(R.id.start_pl_tv)
    public void selectStartPlace() {
        CitySelectorActivity.startForResult(this, START_PLACE);
    }

    /**
     * 选择结束地点
     */
    @OnClick(R.id.end_pl_tv)
    public void selectEndPlace() {
        CitySelectorActivity.startForResult(this, END_PLACE);
    }

    /**
     * 跳转发票类型
     */
    @OnClick(R.id.receipt_info_all)
    public void selectReceiptInfo() {
        ConsumeReceiptTypeActivity.startForResult(this, SELECT_RECEIPT);
    }

    /**
     * 跳转发票用途
     */
    @OnClick(R.id.con_receipt_use_rl)
    public void selectReceiptUse() {
        ConsumeReceiptPurposeActivity.startForResult(this, SELECT_USE);
    }

    /**
     * 返回按钮  回到首页
     */
    @OnClick(R.id.backToHomePager)
    public void backToHomePager() {
        finish();
    }

    /**
     * 保存信息
     */
    @OnClick(R.id.submit_btn)
    public void saveInfo() {
        if (checkInput()) {
            String consumerDates = "";
            // The end date is sent only when its field is visible and non-empty; otherwise an
            // empty string goes to the presenter.
            if (end_tm_tv.getVisibility() == View.VISIBLE) {
                if (!Util.isEmpty(end_tm_tv.getText().toString())) {
                    consumerDates = end_tm_tv.getText().toString();
                }
            }
            // Dates are passed as displayed text with dots; the other fields come from
            // setSubmitData.
            submitPresenter.submitConsumeInfo(setSubmitData(), start_tm_tv.getText().toString(), consumerDates);//在此传递图片内容
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * "0.00" gets past the format check only to be rejected by the zero check when parseDouble
     * yields 0.0.
     */
    private boolean checkInput() {
        boolean flag = false;
        if (NO_CHILD == 2) {
            toast(expense_category_name + "下无明细费用类别，无法保存!");
        } else if (Util.isEmpty(conMoney_edit.getText())) {
            toast("费用金额不能为空!");
        } else if (!Util.isDigit(conMoney_edit.getText().toString().trim(), 0, 2)) {
            toast("金额格式输入有误!");
        } else if (Double.parseDouble(conMoney_edit.getText().toString().trim()) == 0) {
            toast("费用金额不能为0!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 保存并继续
     */
    @OnClick(R.id.restartButton)
    public void saveAndReNote() {
        if (checkInput()) {
            // Set before submitting so the success callback takes the clear-and-stay path; a
            // failure resets it.
            RENOTE = 1;
            String consumerDates = "";
            if (end_tm_tv.getVisibility() == View.VISIBLE) {
                if (!Util.isEmpty(end_tm_tv.getText().toString())) {
                    consumerDates = end_tm_tv.getText().toString();
                }
            }
            submitPresenter.submitConsumeInfo(setSubmitData(), start_tm_tv.getText().toString(), consumerDates);//在此传递图片内容
        }
    }

    /**
     * 显示发票的layout
     */
    @OnClick(R.id.coninfo_layout)
    public void showReceiptInfo() {
        // Toggles between the editable receipt rows and a collapsed summary with the arrow icon
        // flipped. On collapse, the chosen type and purpose are copied into the summary, and empty
        // choices keep the previous summary text.
        if (receipt_info_all.getVisibility() != View.VISIBLE) {
            receipt_info_all.setVisibility(View.VISIBLE);
            coninfo_image.setImageResource(R.drawable.icon_down);
            receipt_detail_layout.setVisibility(View.INVISIBLE);
        } else {
            receipt_info_all.setVisibility(View.GONE);
            receipt_detail_layout.setVisibility(View.VISIBLE);
            coninfo_image.setImageResource(R.drawable.icon_up);
            String type = receipt_type_tv.getText().toString().trim();
            if (!Util.isEmpty(type)) {
                con_special_tv.setText(type);
            }
            String use = purpose_type_tv.getText().toString().trim();
            if (!Util.isEmpty(use)) {
                con_receipt_use_tv.setText(use);
            }
        }
    }

    /**
     * 查询选择费用类型回调
     */
    @Override
    public void onQueryConsumeInfoSuccess(ConsumerBean consumerBean) {
        // Result of the default category query. Besides the layout, it sets show_query_twoCity so
        // a later location fix also fills the end city.
        if (consumerBean != null) {
            con_fare_type.setText(consumerBean.getExpenseCategoryTypeName() + " — " + consumerBean.getExpenseCategoryName());
            log().e("2表示不显示城市栏" + consumerBean.getIsExpenseCityShow() + "---->>>>" + consumerBean.toString());
            if ("1".equals(consumerBean.getIsExpenseCityShow())) {
                if (Integer.valueOf(consumerBean.getIsExpenseCityType()) == 2) {
                    show_query_twoCity = true;
                    setInitViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.VISIBLE);
                    end_pl_tv.setVisibility(View.VISIBLE);
                    // Copies whatever the start city shows at this moment, which may be the cached
                    // city or empty if nothing is cached.
                    end_pl_tv.setText(start_pl_tv.getText().toString());
                } else if (Integer.valueOf(consumerBean.getIsExpenseCityType()) == 1) {
                    show_query_twoCity = false;
                    setViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.INVISIBLE);
                    end_pl_tv.setVisibility(View.INVISIBLE);
                }
            } else {
                con_place.setVisibility(View.GONE);
                con_divider2.setVisibility(View.GONE);
                start_pl_tv.setVisibility(View.INVISIBLE);
                end_pl_tv.setVisibility(View.INVISIBLE);
            }
            // Same date rule as showChild: type 2 gives a range ending today, and any other number
            // gives a single date.
            if (Integer.valueOf(consumerBean.getIsExpenseDateType()) == 2) {

                setInitViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.VISIBLE);
                end_tm_tv.setVisibility(View.VISIBLE);
                end_tm_tv.setText(date);
            } else {
                setViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.INVISIBLE);
                end_tm_tv.setVisibility(View.INVISIBLE);
            }
            moneyRequired = consumerBean.getIsExpenseMoney();
            expenseCategoryId = consumerBean.getExpenseCategoryId();
            expenseCategoryType = consumerBean.getExpenseCategoryType();
            expenseCategoryName = consumerBean.getExpenseCategoryName();
        }
    }

    /**
     * 编辑内容请求成功后
     */
    @Override
    public void onQueryConsumeEditInfoSuccess(ConsumeEditBean consumeEditBean) {
        log().e(consumeEditBean.toString());
        if (consumeEditBean != null) {
            ConsumeEditBean.RecordDTOBean recordDTOBean = consumeEditBean.getRecordDTO();
            // Loads the record's amount and places the cursor after it so editing continues at the
            // end.
            conMoney_edit.setText(recordDTOBean.getAmount());
            conMoney_edit.setSelection(recordDTOBean.getAmount().toString().length());
            con_fare_type.setText(recordDTOBean.getExpenseCategoryTypeName() + " — " + recordDTOBean.getCategoryName());
            // Dash-separated dates are converted to dots to match the screen's format and the
            // numeric comparison in showDate.
            start_tm_tv.setText(recordDTOBean.getConsumerDateStr().contains("-") ? recordDTOBean.getConsumerDateStr().replaceAll("-", ".") : recordDTOBean.getConsumerDateStr());
            et_content.setText(recordDTOBean.getRemark() != null ? recordDTOBean.getRemark() : "");
            List<ConsumeEditBean.FilesListBean> filesListBeens = consumeEditBean.getFileList();
            this.recordId = recordDTOBean.getRecordId();
            log().e((filesListBeens == null ? 0 : filesListBeens.size()) + "");
            // Non-null file ids are collected into an array; the adapter is created the first
            // time, or its data is replaced, before being attached.
            if (filesListBeens != null && filesListBeens.size() > 0) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < filesListBeens.size(); i++) {
                    if (filesListBeens.get(i) != null) {
                        strings.add(filesListBeens.get(i).getFileId());
                    }
                }
                String[] resultImage = new String[strings.size()];
                System.arraycopy(strings.toArray(), 0, resultImage, 0, strings.size());
                if (adapter == null) {
                    adapter = new ConsumeRecycleAdapter(this, resultImage);
                } else {
                    adapter.setData(resultImage);
                }
                con_recycler.setVisibility(View.VISIBLE);
                con_recycler.setAdapter(adapter);
            }
            // For records with a city, the saved start address is shown. For records without one,
            // the row is hidden and 北京 is written as a placeholder, which setSubmitData does not
            // send because the field is invisible.
            if ("1".equals(recordDTOBean.getIsExpenseCityShow())) {
                start_pl_tv.setText(recordDTOBean.getAddress());
                if (Integer.valueOf(recordDTOBean.getIsExpenseCityType()) == 2) {
                    setInitViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.VISIBLE);
                    end_pl_tv.setVisibility(View.VISIBLE);
                    end_pl_tv.setText(recordDTOBean.getAddressEnd());
                } else if (Integer.valueOf(recordDTOBean.getIsExpenseCityType()) == 1) {
                    setViewPosition(pl_lp, start_pl_tv);
                    middle_pl_tv.setVisibility(View.INVISIBLE);
                    end_pl_tv.setVisibility(View.INVISIBLE);
                }
            } else {
                con_place.setVisibility(View.GONE);
                con_divider2.setVisibility(View.GONE);
                start_pl_tv.setVisibility(View.INVISIBLE);
                start_pl_tv.setText("北京");
                end_pl_tv.setVisibility(View.INVISIBLE);
            }
            // Type 2 shows the date range and fills the end date only when the record has one;
            // otherwise the end field keeps its previous text.
            if (Integer.valueOf(recordDTOBean.getIsExpenseDateType()) == 2) {
                setInitViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.VISIBLE);
                end_tm_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recordDTOBean.getConsumerDateEndStr())) {
                    end_tm_tv.setText(recordDTOBean.getConsumerDateEndStr().contains("-") ? recordDTOBean.getConsumerDateEndStr().replaceAll("-", ".") : recordDTOBean.getConsumerDateEndStr());
                }
            } else {
                setViewPosition(tm_lp, start_tm_tv);
                middle_tm_tv.setVisibility(View.INVISIBLE);
                end_tm_tv.setVisibility(View.INVISIBLE);
            }
            moneyRequired = recordDTOBean.getIsExpenseMoney();
            expenseCategoryId = recordDTOBean.getCategoryInfoId();
            expenseCategoryType = recordDTOBean.getExpenseCategoryType();
            expenseCategoryName = recordDTOBean.getCategoryName();
            // Marks edit mode so setSubmitData sends this recordId with the next save.
            EDIT_INFO_FLAG = true;
        }
    }

    /**
     * 查询编辑内容失败
     */
    @Override
    public void onQueryConsumeEditInfoFailed(String string) {
        toast(string);
        //延时关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartConsumeActivity.this.finish();
            }
        }, 1500);

    }

    /**
     * 查询消费费用类型失败
     */
    @Override
    public void onQueryConsumeInfoFailed(String err) {
        ToastUtil.showLongToast(this, err);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COST_TYPE:
                    //点击选择费用类型的回调
                    String RESULT_COST_TYPE_ID = data.getStringExtra("RESULT_COST_TYPE_ID");
                    String RESULT_COST_TYPE_CATEGORY_TYPE = data.getStringExtra("RESULT_COST_TYPE_CATEGORY_TYPE");
                    String RESULT_COST_TYPE_NAME = data.getStringExtra("RESULT_COST_TYPE_NAME");
                    String RESULT_COST_TYPE_CITY_TYPE = data.getStringExtra("RESULT_COST_TYPE_CITY_TYPE");
                    String RESULT_COST_TYPE_DATE_TYPE = data.getStringExtra("RESULT_COST_TYPE_DATE_TYPE");
                    String RESULT_IS_EXPENSE_CITY = data.getStringExtra("RESULT_IS_EXPENSE_CITY");
                    String RESULT_IS_EXPENSE_CITY_SHOW = data.getStringExtra("RESULT_IS_EXPENSE_CITY_SHOW");
                    log().e(RESULT_IS_EXPENSE_CITY + ":" + RESULT_COST_TYPE_CITY_TYPE + RESULT_COST_TYPE_CITY_TYPE);
                    // Picker results replace the category fields, and NO_CHILD goes back to 1 so
                    // saving is allowed again.
                    expenseCategoryId = RESULT_COST_TYPE_ID;
                    expenseCategoryType = RESULT_COST_TYPE_CATEGORY_TYPE;
                    expenseCategoryName = data.getStringExtra("RESULT_COST_TYPE_CATEGORY_NAME");
                    NO_CHILD = 1;
                    con_fare_type.setText(expenseCategoryName + " — " + RESULT_COST_TYPE_NAME);
                    // Unlike the query callbacks, a date range chosen here starts with its end
                    // equal to the current start date, not today.
                    if (Integer.valueOf(RESULT_COST_TYPE_DATE_TYPE) == 2) {

                        setInitViewPosition(tm_lp, start_tm_tv);
                        middle_tm_tv.setVisibility(View.VISIBLE);
                        end_tm_tv.setVisibility(View.VISIBLE);
                        end_tm_tv.setText(start_tm_tv.getText().toString());
                    } else {
                        setViewPosition(tm_lp, start_tm_tv);
                        middle_tm_tv.setVisibility(View.INVISIBLE);
                        end_tm_tv.setVisibility(View.INVISIBLE);
                    }
                    // City-show 2 hides the city row and 1 shows it again. Only this path makes
                    // con_place visible after a callback has hidden it.
                    if (Integer.valueOf(RESULT_IS_EXPENSE_CITY_SHOW) == 2) {
                        con_place.setVisibility(View.GONE);
                        con_divider2.setVisibility(View.GONE);
                        start_pl_tv.setVisibility(View.INVISIBLE);
                        end_pl_tv.setVisibility(View.INVISIBLE);
                    } else if (Integer.valueOf(RESULT_IS_EXPENSE_CITY_SHOW) == 1) {
                        con_place.setVisibility(View.VISIBLE);
                        if (Integer.valueOf(RESULT_COST_TYPE_CITY_TYPE) == 2) {
                            start_pl_tv.setVisibility(View.VISIBLE);
                            setInitViewPosition(pl_lp, start_pl_tv);
                            middle_pl_tv.setVisibility(View.VISIBLE);
                            end_pl_tv.setVisibility(View.VISIBLE);
                            end_pl_tv.setText(start_pl_tv.getText().toString());
                        } else if (Integer.valueOf(RESULT_COST_TYPE_CITY_TYPE) == 1) {
                            start_pl_tv.setVisibility(View.VISIBLE);
                            setViewPosition(pl_lp, start_pl_tv);
                            middle_pl_tv.setVisibility(View.INVISIBLE);
                            end_pl_tv.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case START_PLACE:
                    String RESULT_CITY_NAME1 = data.getStringExtra("RESULT_CITY_NAME");
                    start_pl_tv.setText(RESULT_CITY_NAME1);
                    break;
                case END_PLACE:
                    String RESULT_CITY_NAME2 = data.getStringExtra("RESULT_CITY_NAME");
                    end_pl_tv.setText(RESULT_CITY_NAME2);
                    break;
                // Replaces the adapter's data with the returned array, which is null when the
                // result carries no "data" extra.
                case SELECT_IMAGE:
                    con_recycler.setVisibility(View.VISIBLE);
                    String[] str = null;
                    if (data != null) {
                        if ((data.getStringArrayExtra("data") != null)) {
                            str = data.getStringArrayExtra("data");
                        }
                    }
                    adapter.setData(str);
                    adapter.notifyItemChanged(adapter.getItemCount());
                    break;
                // New images are appended to those already attached, or the adapter is created for
                // the first batch, then re-attached to the list.
                case IMAGE_TYPE:
                    con_recycler.setVisibility(View.VISIBLE);
                    String[] resultImage = data.getStringArrayExtra("data");
                    if (adapter == null) {
                        adapter = new ConsumeRecycleAdapter(this, resultImage);
                    } else {
                        adapter.addData(resultImage);
                    }
                    con_recycler.setAdapter(adapter);
                    break;
                // The extra keys read here must match those the receipt picker screens put in
                // their result; a null value keeps the previous choice.
                case SELECT_RECEIPT:
                    //发票类型
                    String PARAM_RECEIPT_TYPE = data.getStringExtra("RECEPIT_TYPE");
                    if (PARAM_RECEIPT_TYPE != null) {
                        receipt_type_tv.setText(PARAM_RECEIPT_TYPE);
                    }
                    break;
                case SELECT_USE:
                    //发票用途
                    String PARAM_RECEIPT_PURPOSE = data.getStringExtra("RECEPIT_PURPOSE");
                    if (PARAM_RECEIPT_PURPOSE != null) {
                        purpose_type_tv.setText(PARAM_RECEIPT_PURPOSE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Requests focus first, then after 500 ms hides and re-shows the keyboard on the amount field
     * so it opens once the layout has settled.
     */
    public void showKeyboard() {
        conMoney_edit.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.hideSoftInput(StartConsumeActivity.this);
                Util.showSoftInput(conMoney_edit);
            }
        }, 500);
    }

    /**
     * 显示日期dialog
     */
    public void showDate(final TextView tv) {
        // 点击选择日期，弹出系统默认的日期选择控件，选择完成有回调，注意如果有异常日期，需要修正为合理的日期
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater l = getLayoutInflater();
        View view = (LinearLayout) l.inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        //true日历显示，false日历隐藏,默认true
        datePicker.setCalendarViewShown(false);
        // The dialog starts at today's date each time, not at the value already shown in the
        // field.
        calendar.setTimeInMillis(System.currentTimeMillis());
        //设置初始日期
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        builder.setView(view);
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                StringBuffer sb = new StringBuffer();
                // Writes the chosen date as year.MM.dd with a zero-based month +1, the same format
                // as onCreate.
                sb.append(String.format(Locale.CHINA, "%d.%02d.%02d",
                        datePicker.getYear(),
                        (datePicker.getMonth() + 1),
                        datePicker.getDayOfMonth()));
                tv.setText(sb);
                String end_tm = end_tm_tv.getText().toString().trim();
                String start_tm = start_tm_tv.getText().toString().trim();
                // Dashes are normalized only when the start date contains them, so both strings
                // end up dot-separated before comparison.
                if (start_tm.contains("-")) {
                    end_tm = end_tm.replaceAll("-", ".");
                    start_tm = start_tm.replaceAll("-", ".");
                }
                log().e(" start_tm:" + start_tm + "end_tm:" + end_tm);
                //结束时间早于开始时间时，把开始时间赋值给结束时间
                if (!Util.isEmpty(end_tm) && !Util.isEmpty(start_tm)) {
                    // Removing the dots turns year.MM.dd into the integer yyyyMMdd, and
                    // zero-padding keeps numeric order equal to calendar order. An end earlier
                    // than the start is replaced by the start, whichever field was picked.
                    if (Integer.valueOf(end_tm.replace(".", "")) < Integer.valueOf(start_tm.replace(".", ""))) {
                        end_tm_tv.setText(start_tm);
                        log().e(" start_tm:" + start_tm + "end_tm:" + end_tm);
                    }
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * 设置传递给后台的参数
     */
    public ConsumeSubmitBean setSubmitData() {
        // Builds the request from the current fields; visibility decides which cities are
        // included.
        ConsumeSubmitBean submitBean = new ConsumeSubmitBean();
        submitBean.setCategoryInfoId(expenseCategoryId);
        submitBean.setExpenseCategoryType(expenseCategoryType);
        submitBean.setAmount(conMoney_edit.getText().toString());
        submitBean.setCategoryInfoName(expenseCategoryName);
        if (!Util.isEmpty(et_content.getText())) {
            submitBean.setRemark(et_content.getText().toString());
        } else {
            submitBean.setRemark("");
        }
        if (EDIT_INFO_FLAG) {//判断是否是编辑状态下的recordid传递
            submitBean.setRecordId(recordId);//传递recordId信息
        } else {
            submitBean.setRecordId("");
        }

        // File ids are joined with a trailing comma, so ids a and b give "a,b,". An adapter with
        // null data leaves fileId unset.
        StringBuilder sb = new StringBuilder();
        if (adapter != null) {
            String[] strings = adapter.getData();
            if (strings != null) {
                for (String string : strings) {
                    sb.append(string);
                    sb.append(",");
                }
                submitBean.setFileId(sb.toString());
            }
        } else {
            submitBean.setFileId("");
        }
        // Hidden city fields are sent as empty strings, even if they hold text such as the
        // edit-mode placeholder.
        if (start_pl_tv.getVisibility() == View.VISIBLE) {
            submitBean.setAddress(start_pl_tv.getText().toString());
        } else {
            submitBean.setAddress("");//调用保存接口时没有城市返回空
        }
        if (end_pl_tv.getVisibility() == View.VISIBLE) {
            submitBean.setAddressEnd(end_pl_tv.getText().toString());
        } else {
            submitBean.setAddressEnd("");
        }
        // Applied last so that add mode after "save and continue" overrides the recordId set
        // above.
        if (isAddRecord) {
            submitBean.setRecordId("");
        }
        return submitBean;
    }

    /**
     * 限制金额输入的格式
     */
    public static void setPricePoint(EditText editText) {
        // setFilters replaces any filters already on the field with this one AmountInputFilter
        // using arguments 13 and 2.
        editText.setFilters(new InputFilter[]{new AmountInputFilter(13, 2)});
    }


    /**
     * Full width with left and vertical centering, used when only a single date or city is shown.
     */
    public void setViewPosition(ViewGroup.LayoutParams lp, TextView textView) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Wrap-content width leaves room for the middle separator and end field; the gravity set by
     * setViewPosition is not changed here.
     */
    public void setInitViewPosition(ViewGroup.LayoutParams lp, TextView textView) {
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(lp);

    }

    @Override
    protected void onDestroy() {
        // Stops the location client if the screen is destroyed before a fix arrived.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Covers every path that closes the screen, including the delayed close after an edit-load
        // failure.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

}
