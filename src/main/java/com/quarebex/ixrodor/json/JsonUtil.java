/*
 * Parses JSON response strings from the server into bean objects and lists of beans, one static
 * method per kind of response. The list parsers share one pattern: build the root object, return
 * an empty list when "code" is 1, copy each element of a named array into a new bean, and return
 * null if any step throws. Several list parsers also write a paging total into a static field of
 * Constants before reading the array, so callers can read that total after the call. The result
 * parsers build a single bean from "code" and "infor", and sometimes from a few extra fields, and
 * return null on any parse failure.
 */
package com.quarebex.ixrodor.json;

import android.util.Log;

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
import com.quarebex.ixrodor.bean.Order2ResultBean;
import com.quarebex.ixrodor.bean.OrderHuizongBean;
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
import com.quarebex.ixrodor.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析各种json数据的方法
 */
public class JsonUtil {

	/**
	 * 获取新品活动解析数据
	 * @param json
	 * @return
	 */
	public static ArrayList<NewProductActiveBean> getNewProductActiveList(String json){
		// The list is created before the try block so that the code == 1 branch can return it
		// empty; the catch block replaces it with null.
		ArrayList<NewProductActiveBean> list = new ArrayList<NewProductActiveBean>();
		try{
			// Null or malformed input throws here, so the method returns null rather than an empty
			// list.
			JSONObject jsonFather = new JSONObject(json);
			// Only code 1 short-circuits; any other value, such as 0 or 2, goes on to parse. A
			// missing "code" key throws, and the result is null.
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Written before the array is read, so the new total stays in Constants even if a
			// later element fails and null is returned. For example, with totalCount 12 and a bad
			// third element, Constants holds 12 while the caller gets null.
			Constants.ListNewProductActive = jsonFather.getInt("totalCount");
			// getJSONArray throws if the key is missing or holds a non-array value, and that whole
			// response then yields null.
			JSONArray jsonDatas = jsonFather.getJSONArray("新品活动数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					NewProductActiveBean bean = new NewProductActiveBean();
					// Each field read is strict: one element missing "ID" or holding a non-numeric
					// ID aborts the loop and discards the beans already added.
					bean.setID(jsonData.getInt("ID"));
					bean.setActName(jsonData.getString("ActName"));
					bean.setActDate(jsonData.getString("ActDate"));
					bean.setActCoent(jsonData.getString("ActCoent"));
					// The server's NormogramImg and ThumbnailImg feed the bean's big and small
					// image fields respectively.
					bean.setBigImg(jsonData.getString("NormogramImg"));
					bean.setSmallImg(jsonData.getString("ThumbnailImg"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			// Any failure, whether in the root object or in a single element, ends with null, so
			// callers must tell null (failure) apart from an empty list (code 1 or an empty
			// array).
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取新闻的解析数据
	 * @param json
	 * @return
	 */
	public static ArrayList<NewSBean> getNewSList(String json){
		ArrayList<NewSBean> list = new ArrayList<NewSBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Stores the page count, not the item count, in Constants.ListNewsPage;
			// getNewSBeanDatailList reads the same key but leaves this field alone.
			Constants.ListNewsPage = jsonFather.getInt("totalPage");
			JSONArray jsonDatas = jsonFather.getJSONArray("Quarebex_Newslist");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					NewSBean bean = new NewSBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setNewsBT(jsonData.getString("NewsBT"));
					// The thumbnail key fills the bean's image field; the detail parser below
					// fills NewsCent instead.
					bean.setImage(jsonData.getString("thumbnail"));
					bean.setCreateDate(jsonData.getString("CreateDate"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取公司简介数据
	 * @param json
	 * @return
	 */
	public static ArrayList<CompanyPresentInfoBean> getCompanyPresentInfoList(String json){
		ArrayList<CompanyPresentInfoBean> list = new ArrayList<CompanyPresentInfoBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			// No paging total is stored for this response, unlike the news and activity lists.
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心简介预览数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					CompanyPresentInfoBean bean = new CompanyPresentInfoBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setStoreCent(jsonData.getString("StoreCent"));
					bean.setImage(jsonData.getString("BigHeadportraitImg"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取售后服务政策数据
	 * @param json
	 * @return
	 */
	public static ArrayList<AfterSaleBean> getAftersaleList(String json){
		ArrayList<AfterSaleBean> list = new ArrayList<AfterSaleBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			// This method has no "code" check, so a response with code 1 and no array throws here
			// and returns null instead of an empty list.
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心售后服务政策预览数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					AfterSaleBean bean = new AfterSaleBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setServiceName(jsonData.getString("ServiceName"));
					bean.setServiveCent(jsonData.getString("ServiveCent"));
					bean.setCreateDate(jsonData.getString("CreateDate"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取产品规格信息
	 * @param json
	 * @return
	 */
	public static ArrayList<ProductPicBean> getProductPicList(String json){
		ArrayList<ProductPicBean> list = new ArrayList<ProductPicBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			// Like getAftersaleList, this method skips the code check, so a missing array key
			// yields null. Each bean carries only ProductID and NormogramImg.
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心产品规格数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					ProductPicBean bean = new ProductPicBean();
					bean.setProductID(jsonData.getInt("ProductID"));
					bean.setNormogramImg(jsonData.getString("NormogramImg"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取产品预览品牌列表
	 * @param json
	 * @return
	 */
	public static ArrayList<PreviewBrandBean> getPreviewBrandList(String json){
		ArrayList<PreviewBrandBean> list = new ArrayList<PreviewBrandBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Stores totalCount in Constants.ListPreviewBrandList before parsing, with the same
			// leftover-value behaviour on failure as the other list parsers.
			Constants.ListPreviewBrandList = jsonFather.getInt("totalCount");
			JSONArray jsonDatas = jsonFather.getJSONArray("QuarebexBrand");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					PreviewBrandBean bean = new PreviewBrandBean();
					// This array uses the key "Id" while most others use "ID"; an element keyed
					// "ID" here throws and nulls the whole list.
					bean.setID(jsonData.getInt("Id"));
					bean.setBrandName(jsonData.getString("BrandName"));
					bean.setImage(jsonData.getString("NormogramImg"));
					bean.setSamllImage(jsonData.getString("ThumbnailImg"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取品牌系列信息
	 * @param json
	 * @return
	 */
	public static ArrayList<PreviewBrandSeriesBean> getBrandSeriesList(String json){
		ArrayList<PreviewBrandSeriesBean> list = new ArrayList<PreviewBrandSeriesBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			JSONArray jsonDatas = jsonFather.getJSONArray("品牌系列数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					PreviewBrandSeriesBean bean = new PreviewBrandSeriesBean();
					bean.setID(jsonData.getInt("ID"));
					// FID is read as an integer in addition to ID, so each series bean keeps two
					// numeric identifiers from the server.
					bean.setFID(jsonData.getInt("FID"));
					bean.setBrandName(jsonData.getString("BrandName"));
					bean.setImage(jsonData.getString("NormogramImg"));
					bean.setSmallImage(jsonData.getString("ThumbnailImg"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取条码扫描信息
	 * @param json
	 * @return
	 */
	public static ArrayList<ProductErCodeBean> getProductErcodeList(String json){
		ArrayList<ProductErCodeBean> list = new ArrayList<ProductErCodeBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// The scan response carries both the append-style packaging fields and the base
			// product fields in one element, so one bean holds both sets.
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心条码扫描数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					ProductErCodeBean bean = new ProductErCodeBean();
					bean.setProductID(jsonData.getInt("ProductID"));
					bean.setProductColor(jsonData.getString("ProductColor"));
					bean.setSamllpackaging(jsonData.getString("Samllpackaging"));
					bean.setMiddlepackaging(jsonData.getString("Middlepackaging"));
					bean.setBigpackaging(jsonData.getString("Bigpackaging"));
					bean.setMaterialCoding(jsonData.getString("MaterialCoding"));
					bean.setStripCoding(jsonData.getString("StripCoding"));
					bean.setProductName(jsonData.getString("ProductName"));
					bean.setBrSeriesId(jsonData.getInt("BrSeriesId"));
					bean.setProductModel(jsonData.getString("ProductModel"));
					bean.setProductUnit(jsonData.getString("ProductUnit"));
					// ProductPrice is read as a number while SalesPrice below is read as a string;
					// the two price fields take different types in the bean.
					bean.setProductPrice(jsonData.getDouble("ProductPrice"));
					bean.setIsNewOrPrope(jsonData.getString("IsNewOrPrope"));
					bean.setIsWeedoutOrSale(jsonData.getString("IsWeedoutOrSale"));
					bean.setSalesPrice(jsonData.getString("SalesPrice"));
					bean.setThumbnail(jsonData.getString("thumbnail"));
					bean.setIsRecommend(jsonData.getString("IsRecommend"));
					bean.setIsHot(jsonData.getString("IsHot"));
					
					// A product without a "Picurl" array throws, so every element must carry the
					// key, even when the array is empty.
					JSONArray jsonPics = jsonData.getJSONArray("Picurl");  
					ArrayList<String> picList = new ArrayList<String>();  
					// For an empty array the loop does not run, and the bean gets an empty list
					// rather than null.
					if(jsonPics != null && jsonPics.length() > 0){
						for(int j = 0; j < jsonPics.length(); j ++ ){  
							// Each URL is read with getString, so an entry that is JSON null
							// throws and discards the whole result.
							String str = jsonPics.getString(j);
							picList.add(str);
						}  
					}  
					// Each bean receives its own new list instance built in this iteration.
					bean.setImageList(picList);  
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取产品基础数据
	 * @param json
	 * @return
	 */
	public static ArrayList<ProductBaseInfoBean> getProductBaseInfoList(String json){
		ArrayList<ProductBaseInfoBean> list = new ArrayList<ProductBaseInfoBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// The same element shape as the scan data but without packaging or coding fields;
			// IsDelete is read here and not in the scan parser.
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心产品基础数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					ProductBaseInfoBean bean = new ProductBaseInfoBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setProductName(jsonData.getString("ProductName"));
					bean.setBrSeriesId(jsonData.getInt("BrSeriesId"));
					bean.setProductModel(jsonData.getString("ProductModel"));
					bean.setProductUnit(jsonData.getString("ProductUnit"));
					bean.setProductPrice(jsonData.getDouble("ProductPrice"));
					bean.setIsNewOrPrope(jsonData.getString("IsNewOrPrope"));
					bean.setSalesPrice(jsonData.getString("SalesPrice"));
					bean.setIsDelete(jsonData.getString("IsDelete"));
					bean.setThumbnail(jsonData.getString("thumbnail"));
					bean.setIsRecommend(jsonData.getString("IsRecommend"));
					bean.setIsHot(jsonData.getString("IsHot"));
					JSONArray jsonPics = jsonData.getJSONArray("Picurl");  
					ArrayList<String> picList = new ArrayList<String>();  
					if(jsonPics != null && jsonPics.length() > 0){
						for(int j = 0; j < jsonPics.length(); j ++ ){  
							String str = jsonPics.getString(j);
							picList.add(str);
						}  
					}  
					bean.setImageList(picList); 
					// Logs the picture count of each product at debug level once per element.
					Log.d("pic", "-----------图片个数：" + picList.size());
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取搜索结果信息
	 * @param json
	 * @return
	 */
	public static ArrayList<ProductBaseInfoBean> searchProductBaseInfoList(String json){
		ArrayList<ProductBaseInfoBean> list = new ArrayList<ProductBaseInfoBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Reuses ProductBaseInfoBean for model search results. Unlike getProductBaseInfoList,
			// it also reads IsWeedoutOrSale but not IsRecommend or IsHot.
			JSONArray jsonDatas = jsonFather.getJSONArray("型号查找数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					ProductBaseInfoBean bean = new ProductBaseInfoBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setProductName(jsonData.getString("ProductName"));
					bean.setBrSeriesId(jsonData.getInt("BrSeriesId"));
					bean.setProductModel(jsonData.getString("ProductModel"));
					bean.setProductUnit(jsonData.getString("ProductUnit"));
					bean.setIsWeedoutOrSale(jsonData.getString("IsWeedoutOrSale"));
					bean.setProductPrice(jsonData.getDouble("ProductPrice"));
					bean.setIsNewOrPrope(jsonData.getString("IsNewOrPrope"));
					bean.setSalesPrice(jsonData.getString("SalesPrice"));
					bean.setIsDelete(jsonData.getString("IsDelete"));
					bean.setThumbnail(jsonData.getString("thumbnail"));
					JSONArray jsonPics = jsonData.getJSONArray("Picurl");  
					ArrayList<String> picList = new ArrayList<String>();  
					if(jsonPics != null && jsonPics.length() > 0){
						for(int j = 0; j < jsonPics.length(); j ++ ){  
							String str = jsonPics.getString(j);
							picList.add(str);
						}  
					}  
					bean.setImageList(picList); 
					// Logs under the same tag and message as getProductBaseInfoList, so the two
					// parsers' log lines look alike.
					Log.d("pic", "-----------图片个数：" + picList.size());
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取目录信息解析数据
	 * @param json
	 * @return
	 */
	public static ArrayList<CatalogueBean> getCatalogueInfoList(String json){
		ArrayList<CatalogueBean> list = new ArrayList<CatalogueBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// The page total goes to Constants.ListCataloguePage before the array is read.
			Constants.ListCataloguePage = jsonFather.getInt("totalPage");
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心目录预览数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					CatalogueBean bean = new CatalogueBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setCatalogueName(jsonData.getString("CatalogueName"));
					bean.setCatalogueSize(jsonData.getString("CatalogueSize"));
					bean.setImageurl(jsonData.getString("NormogramImg"));
					// DownLoadUri fills the catalogue URL and HtmlUrl fills the html field, so
					// each catalogue has two links.
					bean.setCatalogueUrl(jsonData.getString("DownLoadUri"));
					bean.setHtml(jsonData.getString("HtmlUrl"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 用户订单信息1阶段
	 * @param json
	 * @return
	 */
	public static Order1ResultBean putOrder1(String json){
		// Starts as null so that any throw, including one before the bean is created, returns
		// null.
		Order1ResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			// The bean is created only after the root parses. The code is stored as is and not
			// checked, so a failure code still needs the summary array to be present.
			bean = new Order1ResultBean();
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfor(jsonFather.getString("infor"));
			// If the summary array is missing, the whole result becomes null even though code and
			// infor were already read.
			JSONArray jsonDatas = jsonFather.getJSONArray("订单汇总数据");
			ArrayList<OrderHuizongBean> list = new ArrayList<OrderHuizongBean>();
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					OrderHuizongBean orderbean = new OrderHuizongBean();
					// OrderNum and OrderParId must both be integers; a string value that is not
					// numeric aborts the parse.
					orderbean.setOrderNum(jsonData.getInt("OrderNum"));
					orderbean.setOrderParId(jsonData.getInt("OrderParId"));
					list.add(orderbean);
				}
			}
			// The list is attached even when it is empty, so a successful result never carries a
			// null list.
			bean.setList(list);
		}catch(Exception e){
			// Discards the partly filled bean so callers see either a complete result or null.
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 询问sap账号信息
	 * @param json
	 * @return
	 */
	public static CheckSAPResultBean checkSAP(String json){
		CheckSAPResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			// Only code and infor are read, and both are required; a response without "infor"
			// gives null.
			bean = new CheckSAPResultBean();
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfor(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 重置密码信息
	 * @return
	 */
	public static ReSetPwdResultBean resetPwd(String json){
		// Same shape as checkSAP: both "code" and "infor" must be present, or the method returns
		// null.
		ReSetPwdResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new ReSetPwdResultBean();
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfor(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 获取共赢信息
	 * @param json
	 * @return
	 */
	public static ArrayList<DoubleWinBean> getDoubleWinList(String json){
		ArrayList<DoubleWinBean> list = new ArrayList<DoubleWinBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// The totalCount value is stored in Constants.ListDoubleWinPage, while the news,
			// catalogue and quarterly lists store totalPage.
			Constants.ListDoubleWinPage = jsonFather.getInt("totalCount");
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心共赢预览数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					DoubleWinBean bean = new DoubleWinBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setWinName(jsonData.getString("WinName"));
					bean.setWinDate(jsonData.getString("WinDate"));
					bean.setWinSize(jsonData.getString("WinSize"));
					bean.setBigHeadportraitImg(jsonData.getString("NormogramImg"));
					bean.setThumbnailImg(jsonData.getString("ThumbnailImg"));
					bean.setDownLoadUri(jsonData.getString("DownLoadUri"));
					// The key read here is "WebUrI" with a capital I, matching the bean's setter
					// name.
					bean.setWebUrI(jsonData.getString("WebUrI"));
					bean.setCreateDate(jsonData.getString("CreateDate"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取新品季刊信息
	 * @param json
	 * @return
	 */
	public static ArrayList<NewQuarterlyBean> getNewQuarterlyList(String json){
		ArrayList<NewQuarterlyBean> list = new ArrayList<NewQuarterlyBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Stores totalPage in Constants.ListNewQuarterlyPage before the array is parsed.
			Constants.ListNewQuarterlyPage = jsonFather.getInt("totalPage");
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心新品季刊预览数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					NewQuarterlyBean bean = new NewQuarterlyBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setNewProductName(jsonData.getString("NewProductName"));
					// The bean's URL field is filled from the "NewProductNum" key.
					bean.setUrl(jsonData.getString("NewProductNum"));
					bean.setNewProductSize(jsonData.getString("NewProductSize"));
					// Unlike the other image readers, this reads "BigHeadportraitImg" directly and
					// not "NormogramImg".
					bean.setBigHeadportraitImg(jsonData.getString("BigHeadportraitImg"));
					bean.setDownLoadUri(jsonData.getString("DownLoadUri"));
					bean.setCreateDate(jsonData.getString("CreateDate"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取产品附加型号数据
	 * @param json
	 * @return
	 */
	public static ArrayList<ProductAppendInfoBean> getProductAppendInfoList(String json){
		ArrayList<ProductAppendInfoBean> list = new ArrayList<ProductAppendInfoBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// No paging total is kept; each element links back to a product through ProductID
			// alongside its own ID.
			JSONArray jsonDatas = jsonFather.getJSONArray("齐心产品附加数据");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					ProductAppendInfoBean bean = new ProductAppendInfoBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setProductID(jsonData.getInt("ProductID"));
					bean.setProductColor(jsonData.getString("ProductColor"));
					bean.setSamllpackaging(jsonData.getString("Samllpackaging"));
					bean.setMiddlepackaging(jsonData.getString("Middlepackaging"));
					bean.setBigpackaging(jsonData.getString("Bigpackaging"));
					bean.setMaterialCoding(jsonData.getString("MaterialCoding"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * 获取新闻详细信息
	 * @param json
	 * @return
	 */
	public static ArrayList<NewSBean> getNewSBeanDatailList(String json){
		ArrayList<NewSBean> list = new ArrayList<NewSBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			// A code of 1 returns an empty list, the same as the summary news parser.
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// Reads the same Quarebex_Newslist key as getNewSList, but it does not touch
			// Constants.ListNewsPage. It takes NewsCent in place of ID and thumbnail.
			JSONArray jsonDatas = jsonFather.getJSONArray("Quarebex_Newslist");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					NewSBean bean = new NewSBean();
					// Only CreateDate, NewsBT and NewsCent are set, so the ID and image fields of
					// these beans keep whatever defaults NewSBean gives them.
					bean.setCreateDate(jsonData.getString("CreateDate"));
					bean.setNewsBT(jsonData.getString("NewsBT"));
					bean.setNewsCent(jsonData.getString("NewsCent"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析登录信息
	 * @param json
	 * @return
	 */
	public static LoginResultBean login(String json){
		LoginResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new LoginResultBean();
			// The code is stored whatever its value; the caller decides success from it.
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfo(jsonFather.getString("infor"));
			// LogonId and role are required only when code is 0; for other codes they are not
			// read, so a failed login without those keys still returns a bean.
			if(jsonFather.getInt("code") == 0){
				bean.setLogonId(jsonFather.getInt("LogonId"));
				bean.setRole(jsonFather.getInt("role"));
			}
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析注册消息
	 * @param json
	 * @return
	 */
	public static RegisterResultBean register(String json){
		// Register results carry only code and info; either key missing makes the result null.
		RegisterResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new RegisterResultBean();
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfo(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析2阶段订单消息
	 * @param json
	 * @return
	 */
	public static Order2ResultBean putOrder2(String json){
		Order2ResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new Order2ResultBean();
			// Stage-two order results read only code and infor, with no order array, unlike
			// putOrder1.
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfor(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析订单详情数据
	 * @param json
	 * @return
	 */
	public static ArrayList<OrderParticularBean> getOrderParticularList(String json){
		ArrayList<OrderParticularBean> list = new ArrayList<OrderParticularBean>();
		try{
			JSONObject jsonFather = new JSONObject(json);
			if(jsonFather.getInt("code") == 1){
				return list;
			}
			// The key here is "OrderParticular", a plain ASCII name, unlike most other array keys
			// in this class.
			JSONArray jsonDatas = jsonFather.getJSONArray("OrderParticular");
			if(jsonDatas != null && jsonDatas.length() > 0){
				for(int i = 0; i < jsonDatas.length(); i ++ ){
					JSONObject jsonData = jsonDatas.getJSONObject(i);
					OrderParticularBean bean = new OrderParticularBean();
					bean.setID(jsonData.getInt("ID"));
					bean.setOrderNo(jsonData.getInt("OrderNo"));
					bean.setProdutctID(jsonData.getInt("ProductID"));
					bean.setStandId(jsonData.getInt("StandId"));
					bean.setProductNum(jsonData.getInt("ProductNum"));
					// SalePrice and Total are read as numbers, while SalesPrice below is read as a
					// string, so this bean holds both forms.
					bean.setSalePrice(jsonData.getDouble("SalePrice"));
					bean.setTotal(jsonData.getDouble("Total"));
					bean.setFidNum(jsonData.getInt("FidNum"));
					bean.setUserID(jsonData.getInt("UserID"));
					bean.setProductName(jsonData.getString("ProductName"));
					bean.setProductModel(jsonData.getString("ProductModel"));
					bean.setProductUnit(jsonData.getString("ProductUnit"));
					bean.setIsNewOrPrope(jsonData.getString("IsNewOrPrope"));
					bean.setIsWeedoutOrSale(jsonData.getString("IsWeedoutOrSale"));
					bean.setSalesPrice(jsonData.getString("SalesPrice"));
					// The server key "Color" fills productColor, and "packaging" below fills the
					// packing field.
					bean.setProductColor(jsonData.getString("Color"));
					bean.setPacking(jsonData.getString("packaging"));
					bean.setMaterialCoding(jsonData.getString("MaterialCoding"));
					bean.setStripCoding(jsonData.getString("StripCoding"));
					// The thumbnail key fills the bean's NormogramImg field, not a thumbnail
					// field.
					bean.setNormogramImg(jsonData.getString("thumbnail"));
					list.add(bean);
				}
			}
		}catch(Exception e){
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 修改订单信息
	 * @param json
	 * @return
	 */
	public static UpdateOrderResultBean updateOrder(String json){
		UpdateOrderResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new UpdateOrderResultBean();
			// Order update results follow the same code and infor pattern; a missing key returns
			// null rather than a bean with defaults.
			bean.setCode(jsonFather.getInt("code"));
			bean.setInfor(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析删除订单结果
	 * @param json
	 * @return
	 */
	public static DeleteOrderResultBean deleteOrder(String json){
		DeleteOrderResultBean bean = null;
		try{
			JSONObject jsonFather = new JSONObject(json);
			bean = new DeleteOrderResultBean();
			bean.setCode(jsonFather.getInt("code"));
			// The server key "infor" is stored through setInfo here, as in login and register,
			// while the other result beans use setInfor.
			bean.setInfo(jsonFather.getString("infor"));
		}catch(Exception e){
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
	
	
}
