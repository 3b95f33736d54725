/*
 * Reuses the product screen, with its own layout, for a product found by its code. It fills the
 * base bean from the scanned bean, so the inherited init and fetch work unchanged.
 */
package com.quarebex.ixrodor.app.activity;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.bean.ProductErCodeBean;

/**
 * 扫描到的产品详情：the same screen as ActivityProduct, for a product found by its code.
 */
public class ActivityProductErcode extends ActivityProduct {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_productercode;
	}

	@Override
	protected void readBean() {
		// erCodeBean is kept whole for the picture screen; the copies below give bean the
		// product's ID, texts, price, marks, thumbnail and image list.
		erCodeBean = (ProductErCodeBean) getIntent().getSerializableExtra("ProductErCodeBean");
		bean = new ProductBaseInfoBean();
		bean.setID(erCodeBean.getProductID());
		bean.setProductName(erCodeBean.getProductName());
		bean.setBrSeriesId(erCodeBean.getBrSeriesId());
		bean.setProductModel(erCodeBean.getProductModel());
		bean.setProductUnit(erCodeBean.getProductUnit());
		bean.setProductPrice(erCodeBean.getProductPrice());
		bean.setThumbnail(erCodeBean.getThumbnail());
		bean.setIsHot(erCodeBean.getIsHot());
		bean.setIsRecommend(erCodeBean.getIsRecommend());
		bean.setImageList(erCodeBean.getImageList());
	}
}
