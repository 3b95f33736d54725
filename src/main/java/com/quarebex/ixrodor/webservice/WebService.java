/*
 * Calls one SOAP 1.2 web service through ksoap2, with the namespace and the remote method names
 * held as constants. Each of the four static helpers builds a SoapObject for the named method,
 * adds no argument, two paging integers, one key-value pair or a list of pairs, posts it in a
 * .NET-style envelope to the url argument, and returns the response body as text. None throws: any
 * exception is printed and null is returned, and getWebServiceWithParams also returns an empty
 * string for mismatched arrays. Each call blocks until the response arrives or the transport
 * fails.
 */
package com.quarebex.ixrodor.webservice;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {

    /**
     * The helpers do not read this field; they post to their url argument.
     */
    public static final String URL = "https://catalog.shop.example/Service.asmx";

    /**
     * Every request SoapObject below is created under this namespace.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    /** 获取资讯信息列表WebService方法名 */
    public static final String METHOD_NAME_NewsList = "Quarebex_NewsList";

    /** 客户注册并把相关信息存入SQL中 */
    public static final String METHOD_NAME_Quarebex_RegisterCustomInfoToSqlDb = "Quarebex_RegisterCustomInfoToSqlDb";

    /** 验证SAP码是否是有效的 */
    public static final String METHOD_NAME_Quarebex_VerificationSAPNumIsRight = "Quarebex_VerificationSAPNumIsRight";

    /** 找回密码 */
    public static final String METHOD_NAME_Quarebex_RetrievePasswordCustomInfo = "Quarebex_RetrievePasswordCustomInfo";

    /** 客户登录系统 */
    public static final String METHOD_NAME_Quarebex_CustomInfoLogonSystem = "Quarebex_CustomInfoLogonSystem";

    /** 根据客户信息的SAP生成一个订单写入SQL中 */
    public static final String METHOD_NAME_Quarebex_OrderToSqlDbInfo = "Quarebex_OrderToSqlDbInfo";

    /** 根据客户信息的SAP生成一个订单详情写入SQL中 */
    public static final String METHOD_NAME_Quarebex_OrderXiangQingToSqlDbInfo = "Quarebex_OrderXiangQingToSqlDbInfo";

    /** 通过编码查找产品 */
    public static final String METHOD_NAME_Quarebex_BarcodeSerachProductInfo = "Quarebex_BarcodeSerachProductInfo";

    public static final String METHOD_NAME_Quarebex_BarcodeInfo = "Quarebex_BarcodeInfo";

    public static final String METHOD_NAME_Quarebex_PreviewProductImageDespInfo = "Quarebex_PreviewProductImageDespInfo";

    public static final String METHOD_NAME_Quarebex_PreviewProductAppendInfo = "Quarebex_PreviewProductAppendInfo";

    /** 根据新闻ID返回一个新闻的详细内容 */
    public static final String METHOD_NAME_Quarebex_NewsContent = "Quarebex_NewsContent";

    public static final String METHOD_NAME_Quarebex_OrderParticularInfo = "Quarebex_OrderParticularInfo";

    /** 注册客户信息存入数据库中 */
    public static final String METHOD_NAME_Quarebex_RegisterCustomInfoToSqlDb2 = "Quarebex_RegisterCustomInfoToSqlDb2";

    /** 全部删除该客户的订单 */
    public static final String METHOD_NAME_Quarebex_DeleteAllOrderInfo = "Quarebex_DeleteAllOrderInfo";

    /** 返回品牌列表 */
    public static final String METHOD_NAME_PreviewBrandList = "Quarebex_PreviewBrandList";

    /** 返回品牌系列 */
    public static final String METHOD_NAME_PreviewBrandSeries = "Quarebex_PreviewBrandSeries";

    /** 返回产品基本信息 */
    public static final String METHOD_NAME_PreviewProductBasdInfo = "Quarebex_PreviewProductBasdInfo";

    /** 返回产品 */
    public static final String METHOD_NAME_PreviewProducts = "Quarebex_PreviewProducts";

    /** 新品推介列表获取 */
    public static final String METHOD_NAME_NewProductActive = "Quarebex_NewProductActive";

    /** 订单摘要信息 */
    public static final String METHOD_NAME_Quarebex_OrderSummaryInfo = "Quarebex_OrderSummaryInfo";

    /** 物料标准分类目录信息 */
    public static final String METHOD_NAME_CatalogueInfo = "Quarebex_CatalogueInfo";

    /** 双赢家市场促销信息 */
    public static final String METHOD_NAME_DoubleWinSituationInfo = "Quarebex_DoubleWinSituationInfo";


    /** 新品季刊信息 */
    public static final String METHOD_NAME_NewQuarterlyInfo = "Quarebex_NewQuarterlyInfo";

    
    /** 公司简介信息 */
    public static final String METHOD_NAME_CompanyPresentInfo = "Quarebex_CompanyPresentInfo";
    
    /** 售后服务信息 */
    public static final String METHOD_NAME_AfterSalesServicsInfo = "Quarebex_AfterSalesServicsInfo";
    
    /** 售后服务信息 */
    public static final String METHOD_NAME_Quarebex_AfterSalesServicsInfo = "Quarebex_AfterSalesServicsInfo";
    
    
    /** 请求字符串*/
    public static String getWebService(String url, String methodName) {
    	
        // Stays null unless the call completes and the response body casts to SoapObject.
        String result = null;
        try {
            Log.d("", "----------------WebService请求");
            SoapObject rpc = new SoapObject(NAMESPACE, methodName);
            Log.d("", "----------------WebService请求方法名：" + rpc);
            // The second argument is the ksoap2 timeout in milliseconds, so this call gives up
            // after 2 seconds; the other helpers use the transport's default.
            HttpTransportSE ht = new HttpTransportSE(url, 2000);
            // With debug off the transport keeps no dump of the request and response XML.
            ht.debug = false;

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);// 指定soap协议版本号

            envelope.bodyOut = rpc;
            envelope.dotNet = true; // 如果网络服务器是用.net开发的，必须把他设为true
            envelope.setOutputSoapObject(rpc); // bodyOut一定要是rpc

            // No SOAP action is passed, so the request rests on the body element built from
            // NAMESPACE and methodName.
            ht.call(null, envelope); // Post请求
            // If bodyIn is not a SoapObject the cast throws, and the catch leaves result null.
            SoapObject object = (SoapObject) envelope.bodyIn;// 获取返回结果

            // Returns ksoap2's text rendering of the whole response, not a typed value.
            result = object.toString();
            Log.d("", "----------------WebService返回结果：" + result);
        } catch (Exception e) {
            // Network, parsing and cast errors all end here; only the stack trace is printed.
            e.printStackTrace();
        }

        return result;

    }
    
    /** 请求字符串*/
    public static String getWebServiceWithPage(String url, String methodName,int page,int number,String p1,
    		String p2) {
    	
        String result = null;
        try {
            Log.d("", "----------------WebService请求");
            SoapObject rpc = new SoapObject(NAMESPACE, methodName);
            Log.d("", "----------------WebService请求方法名：" + rpc);
            // page and number go in as int properties under the caller's names, p1 first then p2;
            // page 2 and number 10 send those two values.
            rpc.addProperty(p1, page);
            rpc.addProperty(p2, number);
            
            // No timeout argument, unlike getWebService, so the transport default applies.
            HttpTransportSE ht = new HttpTransportSE(url);
            ht.debug = false;
            
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);// 指定soap协议版本号
            
            envelope.bodyOut = rpc;
            envelope.dotNet = true; // 如果网络服务器是用.net开发的，必须把他设为true
            envelope.setOutputSoapObject(rpc); // bodyOut一定要是rpc
            
            ht.call(null, envelope); // Post请求
            SoapObject object = (SoapObject) envelope.bodyIn;// 获取返回结果
            
            result = object.toString();
            Log.d("", "----------------WebService返回结果：" + result);
        } catch (Exception e) {
            // Same contract as getWebService: null after any exception.
            e.printStackTrace();
        }
        
        return result;
        
    }

    /** 请求字符串 */
    public static String getWebServiceWithParam(String url, String methodName,String paramKey, String paramValue) {
    	 
    	 String result = null;
    	 try {
    		 Log.d("", "----------------WebService请求");
    		 SoapObject rpc = new SoapObject(NAMESPACE, methodName);
    		 Log.d("", "----------------WebService请求方法名：" + rpc);

    		 // A null key sends the method with no arguments, like getWebService but without its
    		 // 2-second timeout.
    		 if(paramKey != null) {
    			 rpc.addProperty(paramKey, paramValue);
    		 }
    		 
             HttpTransportSE ht = new HttpTransportSE(url);
    		 ht.debug = false;

    		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);// 指定soap协议版本号

    		 envelope.bodyOut = rpc;
    		 envelope.dotNet = true; // 如果网络服务器是用.net开发的，必须把他设为true
    		 envelope.setOutputSoapObject(rpc); // bodyOut一定要是rpc

    		 ht.call(null, envelope); // Post请求
    		 SoapObject object = (SoapObject) envelope.bodyIn;// 获取返回结果

    		 result = object.toString();
    		 Log.d("", "----------------WebService返回结果：" + result);
    	 } catch (Exception e) {
    		 // Any failure leaves result null.
    		 e.printStackTrace();
    	 }

    	 return result;
    }
    
    /** 请求字符串 - 区别是传入多个参数*/
    public static String getWebServiceWithParams(String url, String methodName,String[] paramKey, String[] paramValue) {
    	
    	String result = null;
    	try {
    		Log.d("", "----------------WebService请求");
    		SoapObject rpc = new SoapObject(NAMESPACE, methodName);
    		Log.d("", "----------------WebService请求方法名：" + rpc);
            
    		// Keys need a value array of the same length; keys of length 2 with values of length 1
    		// send nothing and return an empty string, which callers can tell apart from the null
    		// of a failed call.
    		if(paramKey != null && (paramValue == null || paramKey.length != paramValue.length)) {
    			result = "";
    		} else {
    			// Null keys mean no properties, and any value array is ignored.
    			if(paramKey != null) {
    				// Key i is paired with value i, so properties appear in the request in array
    				// order.
    				for(int i = 0;i < paramKey.length;i ++) {
    					rpc.addProperty(paramKey[i], paramValue[i]);
    				}
    			}
    			
    			// Uses the transport's default timeout.
    			HttpTransportSE ht = new HttpTransportSE(url);
    			ht.debug = false;
    			
    			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);// 指定soap协议版本号
    			
    			envelope.bodyOut = rpc;
    			envelope.dotNet = true; // 如果网络服务器是用.net开发的，必须把他设为true
    			envelope.setOutputSoapObject(rpc); // bodyOut一定要是rpc
    			
    			ht.call(null, envelope); // Post请求
    			SoapObject object = (SoapObject) envelope.bodyIn;// 获取返回结果
    			
    			result = object.toString();
    			Log.d("", "----------------WebService返回结果：" + result);
    		}
    	} catch (Exception e) {
    		// Reached on any failure after the guard; result stays null.
    		e.printStackTrace();
    	}
    	
    	return result;
    	
    }
}
