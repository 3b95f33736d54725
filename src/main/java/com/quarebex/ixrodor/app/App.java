/*
 * Keeps app-wide, in-memory state for one Android process inside the Application subclass: lists
 * of catalogue, product, news, order and after-sale beans, several user objects, single
 * request-result beans, two refresh flags, two order counters and a URL string. Callers share this
 * state only through plain getter and setter pairs, which neither copy nor validate what they
 * hold. The only work done at startup is in onCreate, which sets CityDBManager's static package
 * name before the framework's own onCreate runs. Nothing here saves the values, so they last only
 * as long as the process.
 */
package com.quarebex.ixrodor.app;

import android.app.Application;

import com.quarebex.ixrodor.bean.AfterSaleBean;
import com.quarebex.ixrodor.bean.CatalogueBean;
import com.quarebex.ixrodor.bean.CheckSAPResultBean;
import com.quarebex.ixrodor.bean.CompanyPresentInfoBean;
import com.quarebex.ixrodor.bean.DeleteOrderResultBean;
import com.quarebex.ixrodor.bean.DoubleWinBean;
import com.quarebex.ixrodor.bean.LoginResultBean;
import com.quarebex.ixrodor.bean.NewProductActiveBean;
import com.quarebex.ixrodor.bean.NewQuarterlyBean;
import com.quarebex.ixrodor.bean.NewSBean;
import com.quarebex.ixrodor.bean.Order1ResultBean;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.bean.Order2ResultBean;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.bean.PreviewBrandBean;
import com.quarebex.ixrodor.bean.PreviewBrandSeriesBean;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.bean.ProductErCodeBean;
import com.quarebex.ixrodor.bean.ProductPicBean;
import com.quarebex.ixrodor.bean.ReSetPwdResultBean;
import com.quarebex.ixrodor.bean.RegisterResultBean;
import com.quarebex.ixrodor.bean.UpdateOrderResultBean;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.city.CityDBManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Android creates the Application subclass once per process, so every component in that process
 * reads and writes the same fields, and all of them reset when the process is recreated.
 */
public class App extends Application{
	/**
	 * Static, so it can be read without a reference to the App instance; it is a bare public field
	 * with no accessor and no assignment in this class.
	 */
	public static File cacheDir;
	
	/**
	 * Each list field is null until its setter is first called, so a reader must check for null
	 * before iterating or calling size().
	 */
	private ArrayList<CompanyPresentInfoBean> listCompanyPresentInfoBean;
	
	private ArrayList<NewProductActiveBean> listNewProductActiveBean;
	private ArrayList<NewSBean> listNewSBean;
	private ArrayList<PreviewBrandBean> listPreviewBrandBean;
	private ArrayList<PreviewBrandSeriesBean> listBrandSeriesBean;
	private ArrayList<ProductBaseInfoBean> listProductBaseInfoBean;
	private ArrayList<CatalogueBean> listCatalogueBean;
	
	private ArrayList<DoubleWinBean> listDoubleWinBean;
	private ArrayList<ProductAppendInfoBean> listProductAppendInfoBean;
	private ArrayList<NewQuarterlyBean> listNewQuarterlyBean;
	
	/**
	 * The four user fields are independent slots: setting the login user leaves the register and
	 * both find-password users as they were.
	 */
	private UserBean loginUser = null;
	private LoginResultBean loginResultBean;
	private UserBean registerUser = null;
	private UserBean findPwdUser = null;
	private UserBean findPwdUser2 = null;
	
	/**
	 * Each result bean is a single slot, and a setter call replaces the previous reference, so a
	 * reader only ever sees the most recent result of that kind.
	 */
	private CheckSAPResultBean checkSAPResultBean;
	private ReSetPwdResultBean reSetPwdResultBean;
	private Order1ResultBean order1ResultBean;
	private Order2ResultBean order2ResultBean;
	private RegisterResultBean registerResultBean;
	/**
	 * Starts null, like every other reference field here; the explicit initializer changes
	 * nothing.
	 */
	private String strErCode = null;
	
	/**
	 * These order and product lists follow the same rule as the lists above: null until set, then
	 * exactly the reference last passed in.
	 */
	private ArrayList<OrderParticularBean> listOrderParticularBean;
	private ArrayList<ProductErCodeBean> listProductErCodeBean;
	private ArrayList<ProductPicBean> listProductPicBean;
	private UpdateOrderResultBean updateOrderResultBean;
	private DeleteOrderResultBean deleteOrderResultBean;
	private ArrayList<Order2Bean> listOrderParticularBeanLocal;  //本地订单
	
	private ArrayList<AfterSaleBean> listAfterSaleBean;
	private ArrayList<NewSBean> listNewSBeanDetail;
	
	/**
	 * The booleans start false and the counters start at 0. Only their setters change them, so any
	 * increment, decrement or reset has to be done by the caller, which reads the value, computes
	 * the new one and sets it back.
	 */
	private boolean isNeedFresh = false;
	private boolean isLocalOrderNeedFresh = false;  //本地订单
	private int orderNumsLogin = 0;
	private int orderNumsNotLogin = 0;
	
	/**
	 * Null until setUrl is called; nothing here checks its format.
	 */
	private String url;
	
	@Override
	public void onCreate()
	{
		// Set before super.onCreate(), and Application.onCreate runs before any activity is
		// created, so the static field already holds this process's package name whenever later
		// components use it.
		CityDBManager.PACKAGE_NAME = getPackageName();
		super.onCreate();
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
	 * every other reader of this field.
	 */
	public ArrayList<NewProductActiveBean> getListNewProductActiveBean() {
		return listNewProductActiveBean;
	}
	/**
	 * Stores the given reference as is, null included, and replaces any earlier list rather than
	 * merging with it.
	 */
	public void setListNewProductActiveBean(ArrayList<NewProductActiveBean> listNewProductActiveBean) {
		this.listNewProductActiveBean = listNewProductActiveBean;
	}
	public ArrayList<NewSBean> getListNewSBean() {
		return listNewSBean;
	}
	public void setListNewSBean(ArrayList<NewSBean> listNewSBean) {
		this.listNewSBean = listNewSBean;
	}
	public ArrayList<CompanyPresentInfoBean> getListCompanyPresentInfoBean() {
		return listCompanyPresentInfoBean;
	}

	public void setListCompanyPresentInfoBean(ArrayList<CompanyPresentInfoBean> listCompanyPresentInfoBean) {
		this.listCompanyPresentInfoBean = listCompanyPresentInfoBean;
	}

	public ArrayList<PreviewBrandBean> getListPreviewBrandBean() {
		return listPreviewBrandBean;
	}

	public void setListPreviewBrandBean(ArrayList<PreviewBrandBean> listPreviewBrandBean) {
		this.listPreviewBrandBean = listPreviewBrandBean;
	}

	public ArrayList<PreviewBrandSeriesBean> getListBrandSeriesBean() {
		return listBrandSeriesBean;
	}

	public void setListBrandSeriesBean(ArrayList<PreviewBrandSeriesBean> listBrandSeriesBean) {
		this.listBrandSeriesBean = listBrandSeriesBean;
	}

	public ArrayList<ProductBaseInfoBean> getListProductBaseInfoBean() {
		return listProductBaseInfoBean;
	}

	public void setListProductBaseInfoBean(ArrayList<ProductBaseInfoBean> listProductBaseInfoBean) {
		this.listProductBaseInfoBean = listProductBaseInfoBean;
	}

	public ArrayList<CatalogueBean> getListCatalogueBean() {
		return listCatalogueBean;
	}
	public void setListCatalogueBean(ArrayList<CatalogueBean> listCatalogueBean) {
		this.listCatalogueBean = listCatalogueBean;
	}
	/**
	 * Null until setLoginUser is called; after setLoginUser(null) it is null again, so the value
	 * alone cannot tell "never set" from "cleared".
	 */
	public UserBean getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(UserBean loginUser) {
		this.loginUser = loginUser;
	}

	public LoginResultBean getLoginResultBean() {
		return loginResultBean;
	}

	public void setLoginResultBean(LoginResultBean loginResultBean) {
		this.loginResultBean = loginResultBean;
	}

	public UserBean getRegisterUser() {
		return registerUser;
	}

	public void setRegisterUser(UserBean registerUser) {
		this.registerUser = registerUser;
	}

	public ArrayList<DoubleWinBean> getListDoubleWinBean() {
		return listDoubleWinBean;
	}

	public void setListDoubleWinBean(ArrayList<DoubleWinBean> listDoubleWinBean) {
		this.listDoubleWinBean = listDoubleWinBean;
	}

	public ArrayList<NewQuarterlyBean> getListNewQuarterlyBean() {
		return listNewQuarterlyBean;
	}

	public void setListNewQuarterlyBean(ArrayList<NewQuarterlyBean> listNewQuarterlyBean) {
		this.listNewQuarterlyBean = listNewQuarterlyBean;
	}

	public UserBean getFindPwdUser() {
		return findPwdUser;
	}

	public void setFindPwdUser(UserBean findPwdUser) {
		this.findPwdUser = findPwdUser;
	}

	public CheckSAPResultBean getCheckSAPResultBean() {
		return checkSAPResultBean;
	}

	public void setCheckSAPResultBean(CheckSAPResultBean checkSAPResultBean) {
		this.checkSAPResultBean = checkSAPResultBean;
	}

	public UserBean getFindPwdUser2() {
		return findPwdUser2;
	}

	public void setFindPwdUser2(UserBean findPwdUser2) {
		this.findPwdUser2 = findPwdUser2;
	}

	public ReSetPwdResultBean getReSetPwdResultBean() {
		return reSetPwdResultBean;
	}

	public void setReSetPwdResultBean(ReSetPwdResultBean reSetPwdResultBean) {
		this.reSetPwdResultBean = reSetPwdResultBean;
	}

	public ArrayList<ProductAppendInfoBean> getListProductAppendInfoBean() {
		return listProductAppendInfoBean;
	}

	public void setListProductAppendInfoBean(ArrayList<ProductAppendInfoBean> listProductAppendInfoBean) {
		this.listProductAppendInfoBean = listProductAppendInfoBean;
	}

	public Order1ResultBean getOrder1ResultBean() {
		return order1ResultBean;
	}

	public void setOrder1ResultBean(Order1ResultBean order1ResultBean) {
		this.order1ResultBean = order1ResultBean;
	}

	public Order2ResultBean getOrder2ResultBean() {
		return order2ResultBean;
	}

	public void setOrder2ResultBean(Order2ResultBean order2ResultBean) {
		this.order2ResultBean = order2ResultBean;
	}

	public RegisterResultBean getRegisterResultBean() {
		return registerResultBean;
	}

	public void setRegisterResultBean(RegisterResultBean registerResultBean) {
		this.registerResultBean = registerResultBean;
	}

	public String getStrErCode() {
		return strErCode;
	}

	/**
	 * Accepts any string, null included, with no trimming or checks.
	 */
	public void setStrErCode(String strErCode) {
		this.strErCode = strErCode;
	}

	public ArrayList<OrderParticularBean> getListOrderParticularBean() {
		return listOrderParticularBean;
	}

	public void setListOrderParticularBean(ArrayList<OrderParticularBean> listOrderParticularBean) {
		this.listOrderParticularBean = listOrderParticularBean;
	}

	public ArrayList<ProductErCodeBean> getListProductErCodeBean() {
		return listProductErCodeBean;
	}

	public void setListProductErCodeBean(ArrayList<ProductErCodeBean> listProductErCodeBean) {
		this.listProductErCodeBean = listProductErCodeBean;
	}

	public UpdateOrderResultBean getUpdateOrderResultBean() {
		return updateOrderResultBean;
	}

	public void setUpdateOrderResultBean(UpdateOrderResultBean updateOrderResultBean) {
		this.updateOrderResultBean = updateOrderResultBean;
	}

	/**
	 * Stays true after setNeedFresh(true) until a caller explicitly sets it back to false, so a
	 * reader that acts on the flag is expected to clear it itself.
	 */
	public boolean isNeedFresh() {
		return isNeedFresh;
	}

	public void setNeedFresh(boolean isNeedFresh) {
		this.isNeedFresh = isNeedFresh;
	}

	/**
	 * Holds the value most recently passed to setOrderNumsLogin; it is tracked apart from
	 * orderNumsNotLogin, and setting one never changes the other.
	 */
	public int getOrderNumsLogin() {
		return orderNumsLogin;
	}

	public void setOrderNumsLogin(int orderNumsLogin) {
		this.orderNumsLogin = orderNumsLogin;
	}

	public DeleteOrderResultBean getDeleteOrderResultBean() {
		return deleteOrderResultBean;
	}

	public void setDeleteOrderResultBean(DeleteOrderResultBean deleteOrderResultBean) {
		this.deleteOrderResultBean = deleteOrderResultBean;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Counterpart of getOrderNumsLogin, separate storage; starts at 0 until set.
	 */
	public int getOrderNumsNotLogin() {
		return orderNumsNotLogin;
	}

	public void setOrderNumsNotLogin(int orderNumsNotLogin) {
		this.orderNumsNotLogin = orderNumsNotLogin;
	}

	public ArrayList<ProductPicBean> getListProductPicBean() {
		return listProductPicBean;
	}

	public void setListProductPicBean(ArrayList<ProductPicBean> listProductPicBean) {
		this.listProductPicBean = listProductPicBean;
	}

	/**
	 * Holds Order2Bean elements, while listOrderParticularBean holds OrderParticularBean elements,
	 * so the two order lists cannot be swapped for one another.
	 */
	public ArrayList<Order2Bean> getListOrderParticularBeanLocal() {
		return listOrderParticularBeanLocal;
	}

	public void setListOrderParticularBeanLocal(ArrayList<Order2Bean> listOrderParticularBeanLocal) {
		this.listOrderParticularBeanLocal = listOrderParticularBeanLocal;
	}

	public ArrayList<AfterSaleBean> getListAfterSaleBean() {
		return listAfterSaleBean;
	}

	public void setListAfterSaleBean(ArrayList<AfterSaleBean> listAfterSaleBean) {
		this.listAfterSaleBean = listAfterSaleBean;
	}

	/**
	 * Independent of isNeedFresh: setting either flag leaves the other as it was, so code must set
	 * the one that matches the list it changed.
	 */
	public boolean isLocalOrderNeedFresh() {
		return isLocalOrderNeedFresh;
	}

	public void setLocalOrderNeedFresh(boolean isLocalOrderNeedFresh) {
		this.isLocalOrderNeedFresh = isLocalOrderNeedFresh;
	}

	/**
	 * A separate slot from listNewSBean even though both hold NewSBean elements; storing a list
	 * here does not replace or update the other one.
	 */
	public ArrayList<NewSBean> getListNewSBeanDetail() {
		return listNewSBeanDetail;
	}

	public void setListNewSBeanDetail(ArrayList<NewSBean> listNewSBeanDetail) {
		this.listNewSBeanDetail = listNewSBeanDetail;
	}
	
}
