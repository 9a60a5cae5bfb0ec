/*
 * Screen for picking an expense type in two levels: a list of parent categories and a list of
 * their child types. On create it reads the caller's preselected type and ID, builds both lists,
 * then has the presenter load the parents. showParent selects the matching parent and triggers the
 * child query, and showChild fills the second list. Tapping a child puts its fields into the
 * result Intent and closes the screen shortly after. The click handlers index parentCostTypes and
 * childCostTypes by position, so these fields must refer to the same lists the adapters show.
 */
package com.pingan.caiku.common.kit.costtype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

import java.util.Collections;
import java.util.List;

/**
 * 报销类型选择
 *
 * 使用方式 -- {@link #startForResult(Activity, int, String, String)}
 *
 * onActivityResult返回的Intent中 存放选中的费用类型，Key见 RESULT_* 常量
 *
 * == 外部所需传入的参数 ==
 *
 * 1. 一级数据的类型type {String}
 * 2. 二级数据选中的ID (expenseCategoryId) {String}
 */
@Instrumented
public class CostTypeActivity extends BaseActivity implements CostTypeContract.View
{
	@Bind(R.id.common_toolbar) Toolbar toolbar;
	@Bind(R.id.tv_title) TextView tvTitle;

	@Bind(R.id.rv_parent) RecyclerView parent;
	@Bind(R.id.rv_child) RecyclerView child;

	@Bind(R.id.line) View line;

	private ParentCostTypeListAdapter parentAdapter;
	private ChildCostTypeListAdapter childAdapter;

	private List<ParentCostTypeBean> parentCostTypes;
	private List<ChildCostTypeBean> childCostTypes;

	private CostTypeContract.Presenter presenter;

	/**
	 * Created on the main thread with the activity, and used to delay finish after a child is
	 * picked.
	 */
	private Handler handler = new Handler();

	private String expenseCategoryType; // 外部点入传的
	private String expenseCategoryId; // 外部点入传的

	// region start

	public static final String RESULT_COST_TYPE_CATEGORY_TYPE = "RESULT_COST_TYPE_CATEGORY_TYPE";
	public static final String RESULT_COST_TYPE_ID = "RESULT_COST_TYPE_ID";
	public static final String RESULT_COST_TYPE_NAME = "RESULT_COST_TYPE_NAME";
	public static final String RESULT_COST_TYPE_CATEGORY_NAME = "RESULT_COST_TYPE_CATEGORY_NAME";
	public static final String RESULT_IS_EXPENSE_CITY_SHOW = "RESULT_IS_EXPENSE_CITY_SHOW";
	public static final String RESULT_IS_EXPENSE_CITY = "RESULT_IS_EXPENSE_CITY";
	public static final String RESULT_COST_TYPE_CITY_TYPE = "RESULT_COST_TYPE_CITY_TYPE";
	public static final String RESULT_COST_TYPE_DATE_TYPE = "RESULT_COST_TYPE_DATE_TYPE";

	/**
	 * @param activity                       The caller activity.
	 * @param requestCode                    请求码，与onActivityResult的匹配
	 * @param expenseCategoryType            父类的type
	 * @param expenseCategoryId              子类选中的ID
	 */
	public static void startForResult(@NonNull Activity activity, int requestCode,
									  String expenseCategoryType,
									  String expenseCategoryId)
	{
		// The two inputs travel under the RESULT_ keys for type and ID, and init reads them back
		// under the same keys.
		Bundle bundle = new Bundle();
		bundle.putString(RESULT_COST_TYPE_CATEGORY_TYPE, expenseCategoryType);
		bundle.putString(RESULT_COST_TYPE_ID, expenseCategoryId);

		IntentUtil.startActivityForResult(activity, CostTypeActivity.class, bundle, requestCode);
	}

	@Override protected Toolbar getCustomToolBar()
	{
		return toolbar;
	}


	/**
	 * setContentView must come first so the bound views exist. init must run before initView
	 * because the child adapter is built with expenseCategoryId. The presenter is created last,
	 * which works because the list click handlers only read it when tapped.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_type);
		init();
		initView();
		presenter = new CostTypePresenter(new CostTypeModel(), this);
		presenter.queryParentCostTypes();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	private void init()
	{
		Bundle bundle = this.getIntent().getExtras();

		if ( null != bundle ) {
			// A missing key defaults to an empty string. With no extras at all, both fields stay
			// null, which findExpenseCategoryType maps to the first parent.
			expenseCategoryType = bundle.getString(RESULT_COST_TYPE_CATEGORY_TYPE, "");
			expenseCategoryId = bundle.getString(RESULT_COST_TYPE_ID, "");
		}
	}

	private void initView()
	{
		// Empty placeholders until the presenter delivers data, so both adapters start with zero
		// rows.
		parentCostTypes = Collections.emptyList();
		childCostTypes = Collections.emptyList();

		tvTitle.setText("选择类型");

		// init parent list view
		parentAdapter = new ParentCostTypeListAdapter(this, parentCostTypes);
		parent.setAdapter(parentAdapter);
		parent.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {
			@Override public void onItemClick(View view, int position)
			{
				// Highlights the tapped parent, then loads that parent's children by its
				// expenseCategoryId. The child list keeps its old rows until showChild replaces
				// them.
				parentAdapter.setSelectedPosition(position);
				presenter.queryChildCostTypes(parentCostTypes.get(position).getExpenseCategoryId());
			}
		});

		// init child list view
		childAdapter = new ChildCostTypeListAdapter(this, childCostTypes, expenseCategoryId);
		child.setAdapter(childAdapter);
		child.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {
			@Override public void onItemClick(View view, int position)
			{
				childAdapter.setSelectedPosition(position);
				// Sets the result at once but finishes only after 100 ms. A second tap inside that
				// window overwrites the result and posts another finish.
				setResult(Activity.RESULT_OK, makeResultIntent(childCostTypes.get(position)));
				handler.postDelayed(closeRunnable, 100);
			}
		});
	}

	private Runnable closeRunnable = new Runnable() {
		@Override public void run() { finish(); }
	};

	/**
	 * Copies the picked child's category type, ID, name, parent name, both city flags, and the
	 * city and date restriction flags into a fresh Intent, under the RESULT_ keys the caller
	 * reads.
	 */
	private Intent makeResultIntent(ChildCostTypeBean selectedCostType)
	{
		Intent result = new Intent();
		result.putExtra(RESULT_COST_TYPE_CATEGORY_TYPE, selectedCostType.getExpenseCategoryType());
		result.putExtra(RESULT_COST_TYPE_ID, selectedCostType.getExpenseCategoryId());
		result.putExtra(RESULT_COST_TYPE_NAME, selectedCostType.getExpensename());
		result.putExtra(RESULT_COST_TYPE_CATEGORY_NAME, selectedCostType.getExpenseCategoryTypeName());

		result.putExtra(RESULT_IS_EXPENSE_CITY_SHOW, selectedCostType.getIsExpenseCityShow());
		result.putExtra(RESULT_IS_EXPENSE_CITY, selectedCostType.getIsExpenseCity());

		//添加城市限制，开始日期和结束日期 的限制的标识。
		result.putExtra(RESULT_COST_TYPE_CITY_TYPE,selectedCostType.getIsExpenseCityType());
		result.putExtra(RESULT_COST_TYPE_DATE_TYPE,selectedCostType.getIsExpenseDateType());

		return result;
	}

	private String wrapCostTypeName(ChildCostTypeBean child)
	{
		return String.format("%s-%s", child.getExpenseCategoryTypeName(), child.getExpensename());
	}

	// endregion


	// region click handler

	@OnClick(R.id.btn_left)
	public void onTitleBarLeftButtonClick()
	{
		onBackPressed();
	}

	// endregion


	// region data display

	@Override public void showParent(List<ParentCostTypeBean> newParentCostTypes)
	{
		line.setVisibility(View.VISIBLE);
		this.parentCostTypes = newParentCostTypes;
		parentAdapter.replace(this.parentCostTypes);
		// Reselects the caller's parent. For example, with parent types [A, B, C] and an incoming
		// type "b", the case-insensitive match selects position 1 and queries its children. With
		// no match, position 0 is used.
		int parentPosition = findExpenseCategoryType();
		parentAdapter.setSelectedPosition(parentPosition);
		// A null or empty parsed list makes no child query, and the adapter shows zero rows for
		// null.
		if ( null != parentCostTypes && parentCostTypes.size() > 0 )
			presenter.queryChildCostTypes(parentCostTypes.get(parentPosition).getExpenseCategoryId());
	}

	// 在parentCostTypes中找到对应的expenseCategoryType
	private int findExpenseCategoryType()
	{
		// Returns the index of the first parent whose non-null type equals expenseCategoryType
		// ignoring case, so duplicates resolve to the earliest. A null type, a null or empty list,
		// or no match all give 0.
		if ( null == expenseCategoryType ||
			 null == parentCostTypes || parentCostTypes.size() == 0 ) {
			return 0;
		} else {
			for ( int i = 0; i < parentCostTypes.size(); i++ ) {
				String parentType = parentCostTypes.get(i).getExpenseCategoryType();
				if (null != parentType && parentType.equalsIgnoreCase(expenseCategoryType))
					return i;
			}
		}

		return 0;
	}

	@Override public void showChild(List<ChildCostTypeBean> newChildCostTypes)
	{
		// Stores the list before handing it to the adapter, so child taps index the same data that
		// is displayed.
		this.childCostTypes = newChildCostTypes;
		childAdapter.replace(this.childCostTypes);
	}


	@Override public void queryError(String errMsg)
	{
		// The message is either the server's errMsg or the presenter's fixed text when the request
		// itself failed.
		toast(errMsg);
	}

	// endregion


	// region life cycle

	@Override public void finish() {
		// Each lifecycle override places ActivityInfo tracing calls, keyed by class name, around
		// or after its super call.
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName()); }
	@Override public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause(); }
	@Override public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName()); }
	@Override public void onStart() {
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName()); }
	@Override public void onStop() { super.onStop();
		ActivityInfo.stopActivity(); }

	// endregion
}
