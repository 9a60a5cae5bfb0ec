/*
 * Runs the two lookups through the model and routes each HTTP callback back to the view. onStart
 * shows a loading dialog, and onOk, onError and onFailure each close it before delivering a
 * result. A successful response is parsed with fastjson as a JSON array of beans. Through the
 * view's showParent, the parent query's success leads to a child query, so opening the screen
 * makes two requests in sequence.
 */
package com.pingan.caiku.common.kit.costtype;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

public class CostTypePresenter implements CostTypeContract.Presenter
{
	private final ICostTypeModel model;
	private final CostTypeContract.View view;

	public CostTypePresenter(ICostTypeModel model, CostTypeContract.View view) {
		this.model = model;
		this.view = view;
	}

	@Override public void queryParentCostTypes()
	{
		model.queryParent(new HttpUtil.SimpleOnHttpStatusListener(view) {
			@Override public void onOk(int mTaskId, Object mUserData, String data) {
				view.log().d("查询 报销类型父类数据 数据成功!");
				view.closeLoadingDialog();
				view.showParent(JSON.parseArray(data, ParentCostTypeBean.class));
			}

			@Override public void onError(int mTaskId, Object mUserData,
						  String errCode, String errMsg) {
				view.log().e("查询 报销类型父类数据 出错! code=" + errCode + ", msg=" + errMsg);
				view.closeLoadingDialog();
				// onError forwards the server's own message, while onFailure substitutes a fixed
				// text.
				view.queryError(errMsg);
			}

			@Override public void onFailure(int mTaskId, Object mUserData, String mResponse) {
				view.log().e("查询 报销类型父类数据 失败!" + mResponse);
				view.closeLoadingDialog();
				view.queryError("请求失败！");
			}

			@Override public void onStart(int mTaskId, Object mUserData) {
				view.log().d("开始查询 报销类型父类数据 ...");
				view.showLoadingDialog();
			}
		});
	}

	@Override public void queryChildCostTypes(String expenseCategoryId)
	{
		// Follows the same callback pattern as the parent query. Each call builds a new listener,
		// so overlapping child queries each deliver their own result, and the last to arrive fills
		// the list.
		model.queryChild(expenseCategoryId, new HttpUtil.SimpleOnHttpStatusListener(view) {
			@Override public void onOk(int mTaskId, Object mUserData, String data) {
				view.log().d("查询 报销类型子类数据 数据成功!");
				view.closeLoadingDialog();
				view.showChild(JSON.parseArray(data, ChildCostTypeBean.class));
			}

			@Override public void onError(int mTaskId, Object mUserData,
						  String errCode, String errMsg) {
				view.log().e("查询 报销类型子类数据 出错! code=" + errCode + ", msg=" + errMsg);
				view.closeLoadingDialog();
				view.queryError(errMsg);
			}

			@Override public void onFailure(int mTaskId, Object mUserData, String mResponse) {
				view.log().e("查询 报销类型子类数据 失败!" + mResponse);
				view.closeLoadingDialog();
				view.queryError("请求失败！");
			}

			@Override public void onStart(int mTaskId, Object mUserData) {
				view.log().d("开始查询 报销类型子类数据 ...");
				view.showLoadingDialog();
			}
		});
	}
}
