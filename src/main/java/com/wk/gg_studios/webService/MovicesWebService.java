/*
 * Wraps a remote ticketing web service for the app. Each SOAP method packs its arguments into a
 * SoapObject, sends it in a SOAP 1.0 envelope with dotNet set to a fixed ASMX endpoint, trims the
 * reply, and parses the JSON text it carries into entity objects or a result map. A blank reply
 * yields null, or false in authCode's case. Image fields are turned into absolute addresses and
 * downloaded as Bitmaps through getImageCode while parsing, so several methods block on one or
 * more image fetches per item. checkUpdate alone uses the HttpHelp field against a plain JSON
 * address, and callers obtain the single shared instance through getIntance.
 */
package com.wk.gg_studios.webService;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wk.gg_studios.entity.Alist;
import com.wk.gg_studios.entity.ApkInfoVo;
import com.wk.gg_studios.entity.CCinfo;
import com.wk.gg_studios.entity.C_Info;
import com.wk.gg_studios.entity.Movie;
import com.wk.gg_studios.entity.MyCollection;
import com.wk.gg_studios.entity.MyPackageInfo;
import com.wk.gg_studios.entity.OrderInfo;
import com.wk.gg_studios.entity.PLinfo;
import com.wk.gg_studios.entity.Seats;
import com.wk.gg_studios.entity.UserInfo;
import com.wk.gg_studios.entity.Y_TBean;
import com.wk.gg_studios.seats.SeatMo;
import com.wk.gg_studios.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no per-call state: every method builds its own request, envelope and transport, so the
 * only fields are the HTTP helper and the singleton reference.
 */
public class MovicesWebService
{

	/**
	 * 隐藏构造器
	 */
	private MovicesWebService()
	{

	}

	/**
	 * Plain HTTP helper used only by checkUpdate; the SOAP methods create a fresh HttpTransportSE
	 * on each call instead.
	 */
	private HttpHelp help = new HttpHelp();
	/**
	 * Set lazily by getIntance and reused afterwards; with the constructor private, getIntance is
	 * the only way to obtain an instance.
	 */
	private static MovicesWebService movicesWebService;

	/**
	 * 获取当前类的对象
	 * 
	 * @return
	 */
	public static MovicesWebService getIntance()
	{
		// The instance is created only when the field is still null, which happens on the first
		// call; later calls return that same object.
		if (movicesWebService == null)
		{
			movicesWebService = new MovicesWebService();
		}
		return movicesWebService;
	}

	/**
	 * 检验版本更新
	 * 
	 * @return
	 * @throws Exception
	 */
	public ApkInfoVo checkUpdate() throws Exception
	{
		// Version checks go to their own plain HTTP address and read a JSON reply, not the SOAP
		// endpoint the rest of the class uses.
		String url = "http://192.168.0.9:8080/hyms/apkInfo/ggyc";
		ApkInfoVo apkInfoVo = new ApkInfoVo();
		// getJson and parseObject sit outside the try block, so anything they throw reaches the
		// caller instead of turning into a null result.
		String str = help.getJson(url);

		com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(str);
		// The version fields sit under the success key of the reply, and every read below targets
		// that nested object.
		jsonObject = jsonObject.getJSONObject("success");
		try
		{
			// updateType comes back as a string, is normalized by removeAnyTypeStr, then converted
			// to an int by removeNullToInt before being stored.
			apkInfoVo.setUpdateType(StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(jsonObject.getString("updateType"))));
			apkInfoVo.setApkVersion(StringUtils.removeAnyTypeStr(jsonObject.getString("apkVersion")));
			apkInfoVo.setDownloadUrl(StringUtils.removeAnyTypeStr(jsonObject.getString("downloadUrl")));
			apkInfoVo.setUpdateInfo(StringUtils.removeAnyTypeStr(jsonObject.getString("updateInfo")));
		} catch (Exception e)
		{
			// An exception while copying the fields discards the partly filled object, so the
			// caller gets null rather than a half-populated ApkInfoVo.
			e.printStackTrace();
			apkInfoVo = null;
		}

		return apkInfoVo;
	}

	/**
	 * 获取院线卖品信息
	 * 
	 * @param theaterId
	 * @return
	 */
	public List<MyPackageInfo> getPackage(int theaterId) throws Exception
	{
		// Stays empty when the list array has no entries, while a blank reply returns null
		// instead, so callers must handle both outcomes.
		List<MyPackageInfo> packageInfos = new ArrayList<MyPackageInfo>();
		// Every SOAP call in this class uses this namespace, and the SOAP action is always the
		// namespace followed directly by the method name.
		String nameSpace = "http://ticketapi.example/";
		String methodName = "GetPackage";
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;

		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		// Property names are sent exactly as written and must match the service's parameter names,
		// including letter case.
		rpc.addProperty("TheaterId", theaterId);
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		// Assigning bodyOut and calling setOutputSoapObject below both set the same request body.
		envelope.bodyOut = rpc;

		// dotNet switches ksoap2 to the parameter encoding that .NET ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		// call blocks until the reply arrives or fails; on Android this means callers must run it
		// off the main thread.
		ht.call(soapAction, envelope);
		// The payload is a JSON document carried as a SOAP string, and trimming lets a
		// whitespace-only reply count as blank.
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		// A blank reply means no data, and the method returns null, not an empty list.
		if ("".equals(result))
		{
			return null;
		}
		JSONObject jsonObject = new JSONObject(result);

		// Rows are under the list key; if it is missing, getJSONArray throws and the exception
		// propagates to the caller.
		JSONArray jsonArray = jsonObject.getJSONArray("list");

		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			MyPackageInfo myPackageInfo = new MyPackageInfo();
			// jsonObject is reused for the current row, since the outer reply object is no longer
			// needed once the array has been taken.
			jsonObject = jsonArray.getJSONObject(i);
			myPackageInfo.CreateTime = StringUtils.removeAnyTypeStr(jsonObject.getString("CreateTime"));

			// 得到图片路径
			if (StringUtils.removeAnyTypeStr(jsonObject.getString("PackageLogo")).equals("") || StringUtils.removeAnyTypeStr(jsonObject.getString("PackageLogo")).equals(null))
			{
				// A blank logo is replaced with a fixed default image address on the service host.
				myPackageInfo.PackageLogo = "http://filmservice.example/images/zwmig.png";
			} else
			{
				// Absolute addresses are kept as they are; relative paths get the host and a
				// slash, so images/p.png becomes host/images/p.png.
				if (StringUtils.removeAnyTypeStr(jsonObject.getString("PackageLogo")).startsWith("http"))
				{
					myPackageInfo.PackageLogo = StringUtils.removeAnyTypeStr(jsonObject.getString("PackageLogo"));
				} else
				{
					// Stores the raw path, reads it back through the getter, then replaces it with
					// the prefixed address; only the final host-plus-path value remains.
					myPackageInfo.setPackageLogo(StringUtils.removeAnyTypeStr(jsonObject.getString("PackageLogo")));
					String imgUrl = myPackageInfo.getPackageLogo();
					imgUrl = "http://www.filmservice.example/" + imgUrl;
					myPackageInfo.setPackageLogo(imgUrl);
				}
			}

			myPackageInfo.PackageName = StringUtils.removeAnyTypeStr(jsonObject.getString("PackageName"));
			myPackageInfo.Price = StringUtils.removeAnyTypeStr(jsonObject.getString("Price"));
			// Both ids arrive as strings and are converted to ints by removeNullToInt.
			myPackageInfo.MerchantId = StringUtils.removeNullToInt(jsonObject.getString("MerchantId"));
			myPackageInfo.PackageId = StringUtils.removeNullToInt(jsonObject.getString("PackageId"));
			packageInfos.add(myPackageInfo);
		}

		return packageInfos;
	}

	/**
	 * 获得影片所有的评论
	 * 
	 * @param movieId
	 * @return
	 * @throws Exception
	 */
	public List<PLinfo> bindAllComment(int movieId) throws Exception
	{
		// Returns null for a blank reply, and an empty list when the list array has no rows.
		List<PLinfo> pList = new ArrayList<PLinfo>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "BindAllComment";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The movie id is the only parameter sent with this call.
		rpc.addProperty("MovieId", movieId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new JSONObject(result);
		JSONArray jsonArray = json.getJSONArray("list");

		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			PLinfo pLinfo = new PLinfo();
			// Each row copies the content, movie logo and name, comment time and user logo; logos
			// are stored exactly as returned, with no host prefix added.
			json = jsonArray.getJSONObject(i);
			pLinfo.setCommentContent(StringUtils.removeAnyTypeStr(json.getString("Content")));
			pLinfo.setmLogo(StringUtils.removeAnyTypeStr(json.getString("MovieLogo")));
			pLinfo.setmName(StringUtils.removeAnyTypeStr(json.getString("MovieName")));
			pLinfo.setPl_time(StringUtils.removeAnyTypeStr(json.getString("CommentTime")));
			pLinfo.setCustomerLogo(StringUtils.removeAnyTypeStr(json.getString("UserLogo")));
			pList.add(pLinfo);
		}

		return pList;
	}

	/**
	 * 点赞按钮
	 * 
	 * @param userId
	 *            用户ID
	 * @param movieId
	 *            影片ID
	 * @param statusType
	 *            点赞种类
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public Map<String, Object> movieLike(int userId, int movieId, int statusType) throws Exception
	{
		// The returned map holds exactly one entry, success or err, each carrying the server's Msg
		// text; a blank reply returns null instead.
		Map<String, Object> map = new HashMap<String, Object>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "MovieLike";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// This call names the user parameter userid, while several others in this class send
		// CustomerId; each name must match what the server expects.
		rpc.addProperty("userid", userId);
		rpc.addProperty("MovieId", movieId);
		// statusType is passed through unchanged; this method gives it no meaning of its own.
		rpc.addProperty("StatusType", statusType);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		// getBoolean throws if Result is missing or not a boolean, and the exception reaches the
		// caller.
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}
		return map;
	}

	/**
	 * 功能：补发密码
	 * 
	 * @param orderId
	 *            订单ID
	 * @return
	 */
	public Map<String, Object> reissuePwd(int orderId) throws Exception
	{
		// Uses the same one-entry success/err map as movieLike, chosen by the server's Result
		// flag.
		Map<String, Object> map = new HashMap<String, Object>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "ReissuePwd";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Sent as OrderId, with a capital O, whereas deleOrder sends the same kind of id as
		// orderid.
		rpc.addProperty("OrderId", orderId);
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}
		return map;
	}

	/**
	 * 功能：会员卡消费
	 * 
	 * @param serialNum
	 *            订单号
	 * @param lmsCardNo
	 *            用户卡号
	 * @param lmsPassword
	 *            用户密码
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public Map<String, Object> MemberConsume(String serialNum, String lmsCardNo, String lmsPassword) throws Exception
	{
		// Unlike the other map-returning calls, a non-blank reply fills both keys: success holds
		// ResultCode and err holds Message, so callers must inspect the code to learn the outcome.
		Map<String, Object> map = new HashMap<String, Object>();
		String nameSpace = "http://ticketapi.example/";
		String methodName = "MemberConsume";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The card number and password are sent exactly as given; no check happens on the client.
		rpc.addProperty("SerialNum", serialNum);
		rpc.addProperty("lmsCardNo", lmsCardNo);
		rpc.addProperty("LmsPassword", lmsPassword);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Uses the https form of the endpoint, as do updatePassword, resultcustomer and
		// resultRegistered.
		String endpoint = "https://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);

		// getString throws if either ResultCode or Message is absent, and the exception
		// propagates.
		String resultCode = json.getString("ResultCode");
		String Message = json.getString("Message");

		map.put("success", resultCode);
		map.put("err", Message);
		return map;
	}

	/**
	 * 功能：观后发表评论
	 * 
	 * @param orderId
	 *            订单号
	 * @param content
	 *            评论信息
	 * @return
	 * @throws Exception
	 */

	@SuppressWarnings("static-access")
	public Map<String, Object> addMovieComment(int orderId, String content) throws Exception
	{
		// Returns null on a blank reply, otherwise a one-entry map under success or err.
		Map<String, Object> map = new HashMap<String, Object>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "AddMovieComment";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The comment is keyed by order id; no movie id is sent.
		rpc.addProperty("OrderId", orderId);
		rpc.addProperty("Content", content);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}

		return map;
	}

	/**
	 * 功能：删除订单
	 * 
	 * @param orderId
	 *            订单id
	 * @return
	 */
	public Map<String, Object> deleOrder(int orderId) throws Exception
	{
		// Follows the same one-entry success/err map convention as the other write calls.
		Map<String, Object> map = new HashMap<String, Object>();
		String nameSpace = "http://ticketapi.example/";
		String methodName = "DeleOrder";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The parameter name here is lower-case orderid.
		rpc.addProperty("orderid", orderId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}

		return map;
	}

	/**
	 * 功能：取消收藏接口
	 * 
	 * @param userId
	 *            用户id
	 * @param mId
	 *            电影id
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> deleCollection(int userId, int mId) throws Exception
	{
		// Sends the user and movie pair and returns the usual one-entry success/err map.
		Map<String, Object> map = new HashMap<String, Object>();
		String nameSpace = "http://ticketapi.example/";
		String methodName = "DeleCollection";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", userId);
		rpc.addProperty("MovieId", mId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}

		return map;
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 *            用户id
	 * @param oldPwd
	 *            原始密码
	 * @param newPwd
	 *            新密码
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> updatePassword(int userId, String oldPwd, String newPwd) throws Exception
	{
		Map<String, Object> map = new HashMap<String, Object>();
		String nameSpace = "http://ticketapi.example/";
		String methodName = "UpdatePassword";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Old and new passwords are sent together; the client does not compare them or check their
		// format.
		rpc.addProperty("userid", userId);
		rpc.addProperty("OldPwd", oldPwd);
		rpc.addProperty("NewPwd", newPwd);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Password changes go through the https endpoint.
		String endpoint = "https://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);
		boolean resultB = json.getBoolean("Result");
		if (resultB)
		{
			map.put("success", json.getString("Msg"));
		} else
		{
			map.put("err", json.getString("Msg"));
		}

		return map;
	}

	/**
	 * 获取影片评论列表
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List<PLinfo> bindMovieComment(int userId) throws Exception
	{
		// Returns null on a blank reply, otherwise one PLinfo per row in the list array.
		List<PLinfo> pList = new ArrayList<PLinfo>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "BindMovieComment";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The customer id is the only parameter sent with this call.
		rpc.addProperty("CustomerId", userId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new JSONObject(result);
		JSONArray jsonArray = json.getJSONArray("list");

		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			PLinfo pm = new PLinfo();
			json = jsonArray.getJSONObject(i);
			pm.setCommentContent(StringUtils.removeAnyTypeStr(json.getString("Content")));

			// 得到图片路径
			if (!json.getString("MovieLogo").startsWith("http") && !json.getString("MovieLogo").equals("") && !json.getString("MovieLogo").equals(null))
			{
				// The condition tests the raw value, but the stored value is the normalized one
				// with the host prefixed and no slash added, so /img/a.jpg becomes host/img/a.jpg;
				// absolute or blank values take the else branch.
				String logoUrl = StringUtils.removeAnyTypeStr(json.getString("MovieLogo"));
				logoUrl = "http://www.filmservice.example" + logoUrl;
				pm.setmLogo(logoUrl);
			} else
			{
				pm.setmLogo(StringUtils.removeAnyTypeStr(json.getString("MovieLogo")));
			}

			pm.setmName(StringUtils.removeAnyTypeStr(json.getString("MovieName")));
			pList.add(pm);
		}
		return pList;
	}

	/**
	 * 添加订单
	 * 
	 * @param CustomerId
	 *            用户id
	 * @param MovieId
	 *            影片id
	 * @param TheaterId
	 *            剧院id
	 * @param ScreeningsId
	 *            场次id
	 * @param SeatId
	 *            用户选择的座位id
	 * @param MovieSeatName
	 *            用户选择的座位
	 * @param TotalMoney
	 *            总价
	 * @param Phone
	 *            用户电话
	 * @param Pkid_Count
	 *            打包件id_卖品数量串.
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> addOrder(int CustomerId, int MovieId, int TheaterId, int ScreeningsId, String SeatId, String MovieSeatName, String TotalMoney, String Phone, String Pkid_Count) throws Exception
	{
		Map<String, Object> map = new HashMap<String, Object>();
		String nameSpace = "http://ticketapi.example/";
		// The method name must be spelled exactly as the service names it, since it also forms the
		// SOAP action.
		String methodName = "AddOderNew";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", CustomerId);
		rpc.addProperty("MovieId", MovieId);
		rpc.addProperty("TheaterId", TheaterId);
		rpc.addProperty("ScreeningsId", ScreeningsId);
		// Seat ids, seat names, total money, phone and the package string are sent as the caller
		// built them; this method does not format or check them.
		rpc.addProperty("SeatId", SeatId);
		rpc.addProperty("MovieSeatName", MovieSeatName);
		rpc.addProperty("TotalMoney", TotalMoney);
		rpc.addProperty("Phone", Phone);
		// The Java argument Pkid_Count is sent under the name PkId_Count, with a capital I.
		rpc.addProperty("PkId_Count", Pkid_Count);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);

		Object object = envelope.getResponse();

		String result = object.toString().trim();
		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject jsonObject = new org.json.JSONObject(result);
		// getBoolean throws when Result is absent, so a reply that lacks it never reaches either
		// branch.
		boolean jsonBoolean = jsonObject.getBoolean("Result");
		if (jsonBoolean)
		{
			OrderInfo orderInfo = new OrderInfo();
			// On success, the map value is an OrderInfo holding only OrderId and SerialNum, and
			// the id is read from the lower-case orderId key.
			orderInfo.OrderId = jsonObject.getInt("orderId");
			orderInfo.SerialNum = jsonObject.getString("SerialNum");
			map.put("success", orderInfo);
		} else
		{
			// On failure, the err value is the server's Msg string; callers must check which key
			// is present before casting the value.
			map.put("err", jsonObject.getString("Msg"));
		}

		return map;
	}

	/**
	 * 获取订单详细信息
	 * 
	 * @param OrderId
	 *            订单id
	 * @return
	 * @throws Exception
	 */
	public OrderInfo bindOrderInfo(int OrderId) throws Exception
	{
		OrderInfo orderInfo = new OrderInfo();
		String nameSpace = "http://ticketapi.example/";
		String methodName = "BindOrderInfo";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("orderid", OrderId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);

		Object object = envelope.getResponse();

		String result = object.toString().trim();

		if ("".equals(result))
		{
			// A blank reply gives null; otherwise a fully filled OrderInfo is returned or an
			// exception propagates.
			orderInfo = null;
			return orderInfo;
		}

		org.json.JSONObject jsonObject = new org.json.JSONObject(result);
		// The reply's TheaterName is stored in TheaterRoomName, and SunMoney, just below, fills
		// TotalMoney.
		orderInfo.TheaterRoomName = StringUtils.removeAnyTypeStr(jsonObject.getString("TheaterName"));
		orderInfo.TotalMoney = StringUtils.removeAnyTypeStr(jsonObject.getString("SunMoney"));
		orderInfo.MovieName = StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName"));

		// 得到图片路径
		if (!StringUtils.removeAnyTypeStr(jsonObject.getString("Movielogo")).startsWith("http") && !StringUtils.removeAnyTypeStr(jsonObject.getString("Movielogo")).equals(null) && !StringUtils.removeAnyTypeStr(jsonObject.getString("Movielogo")).equals(""))
		{
			// The key is Movielogo, with a lower-case l. A relative path gets the host with no
			// slash added; absolute or blank values are kept as they are.
			orderInfo.MovieLogo = "http://www.filmservice.example" + StringUtils.removeAnyTypeStr(jsonObject.getString("Movielogo"));
		} else
		{
			orderInfo.MovieLogo = StringUtils.removeAnyTypeStr(jsonObject.getString("Movielogo"));
		}

		// Moviecount is read with getInt and throws on a non-numeric value, while Packagecount
		// goes through removeNullToInt instead.
		orderInfo.Moviecount = jsonObject.getInt("Moviecount");
		orderInfo.MoviePrice = StringUtils.removeAnyTypeStr(jsonObject.getString("MoviePrice"));
		orderInfo.PackageName = StringUtils.removeAnyTypeStr(jsonObject.getString("PackageName"));
		orderInfo.Packagecount = StringUtils.removeNullToInt(jsonObject.getString("Packagecount"));
		orderInfo.PackagePrice = StringUtils.removeAnyTypeStr(jsonObject.getString("PackagePrice"));
		// YP_Price is filled from the same MoviePrice key as MoviePrice above.
		orderInfo.YP_Price = StringUtils.removeAnyTypeStr(jsonObject.getString("MoviePrice"));
		orderInfo.MovieSeatId = StringUtils.removeAnyTypeStr(jsonObject.getString("MovieSeatId"));
		orderInfo.SerialNum = StringUtils.removeAnyTypeStr(jsonObject.getString("SerialNum"));
		orderInfo.Screeningtime = StringUtils.removeAnyTypeStr(jsonObject.getString("Screeningtime"));
		orderInfo.Screening = StringUtils.removeAnyTypeStr(jsonObject.getString("Screening"));
		orderInfo.OrderState = jsonObject.getBoolean("OrderState");
		return orderInfo;
	}

	/**
	 * 获取用户订单列表
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List<OrderInfo> bindOrderList(int userId) throws Exception
	{
		List<OrderInfo> oList = new ArrayList<OrderInfo>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "BindOrderList";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", userId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}
		JSONObject json = new org.json.JSONObject(result);
		JSONArray jsonArray = json.getJSONArray("list");
		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			OrderInfo orderInfo = new OrderInfo();
			// List fields are read with plain getInt and getString, without StringUtils
			// normalization, so a missing key or a non-numeric id throws for the whole list.
			orderInfo.OrderId = jsonObject.getInt("OrderId");
			orderInfo.SerialNum = jsonObject.getString("SerialNum");
			orderInfo.CustomerId = jsonObject.getInt("CustomerId");
			orderInfo.MovieId = jsonObject.getInt("MovieId");
			orderInfo.MovieSeatId = jsonObject.getString("MovieSeatId");
			orderInfo.OrderTime = jsonObject.getString("OrderTime");
			orderInfo.TheaterRoomName = jsonObject.getString("TheaterRoomName");

			String tempPicUrl = jsonObject.getString("MovieLogo");

			// 得到图片路径
			if (!jsonObject.getString("MovieLogo").startsWith("http") && !jsonObject.getString("MovieLogo").equals(null) && !jsonObject.getString("MovieLogo").equals(""))
			{
				// Relative logo paths get the host and a slash; absolute or empty values pass
				// through unchanged.
				orderInfo.MovieLogo = "http://www.filmservice.example/" + jsonObject.getString("MovieLogo");
			} else
			{
				orderInfo.MovieLogo = jsonObject.getString("MovieLogo");
			}

			orderInfo.MovieName = jsonObject.getString("MovieName");
			orderInfo.OrderState = jsonObject.getBoolean("OrderState");

			// Each order's total is read from the SunMoney key.
			orderInfo.TotalMoney = jsonObject.getString("SunMoney");
			oList.add(orderInfo);

		}

		return oList;
	}

	/**
	 * 获取用户收藏列表
	 * 
	 * @param CustomerId
	 * @return
	 * @throws Exception
	 */
	public List<MyCollection> myCollection(int CustomerId) throws Exception
	{

		List<MyCollection> mList = new ArrayList<MyCollection>();
		String nameSpace = "http://ticketapi.example/";
		// The service method for listing a user's saved movies is named Collection.
		String methodName = "Collection";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", CustomerId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		JSONArray jsonArray = json.getJSONArray("list");
		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			MyCollection myCollection = new MyCollection();
			json = jsonArray.getJSONObject(i);
			myCollection.Director = StringUtils.removeAnyTypeStr(json.getString("Director"));
			// 得到图片路径
			if (StringUtils.removeAnyTypeStr(json.getString("MovieLogo")).startsWith("http") || StringUtils.removeAnyTypeStr(json.getString("MovieLogo")).equals("") || StringUtils.removeAnyTypeStr(json.getString("MovieLogo")).equals(null))
			{
				// Absolute or blank logos are stored as given; other values get the host and a
				// slash, so a/b.png becomes host/a/b.png.
				myCollection.MovieLogo = StringUtils.removeAnyTypeStr(json.getString("MovieLogo"));
			} else
			{
				myCollection.MovieLogo = "http://www.filmservice.example/" + StringUtils.removeAnyTypeStr(json.getString("MovieLogo"));
			}

			myCollection.MovieName = StringUtils.removeAnyTypeStr(json.getString("MovieName"));
			myCollection.MovieType = StringUtils.removeAnyTypeStr(json.getString("MovieType"));
			myCollection.SyTime = StringUtils.removeAnyTypeStr(json.getString("SyTime"));
			mList.add(myCollection);
		}
		return mList;
	}

	/**
	 * 添加影片收藏
	 * 
	 * @param userId
	 *            用户id
	 * @param movieId
	 *            影片id
	 * @return
	 * @throws Exception
	 */
	public String addCollection(int userId, int movieId) throws Exception
	{
		// Returns a display string: a fixed local success message when Result is true, the
		// server's Msg otherwise, and null for a blank reply.
		String string = null;

		String nameSpace = "http://ticketapi.example/";
		String methodName = "AddCollection";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", userId);
		rpc.addProperty("MovieId", movieId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		if (json.getBoolean("Result"))
		{
			// The success text is a constant in this method and does not come from the reply.
			string = "收藏成功！";
		} else
		{
			string = json.getString("Msg");
		}
		return string;
	}

	/**
	 * 添加意见反馈
	 * 
	 * @param tId
	 * @param userId
	 * @param content
	 *            内容
	 * @return
	 */
	public String addFeedback(int tId, int userId, String content) throws Exception
	{
		// The return value encodes the outcome: an empty string means success, a non-empty string
		// is the server's message, and null means the reply was blank.
		String string = null;

		String nameSpace = "http://ticketapi.example/";
		String methodName = "AddFeedback";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Sends the theater, customer and feedback text, in that order, under the names the
		// service expects.
		rpc.addProperty("TheaterId", tId);
		rpc.addProperty("CustomerId", userId);
		rpc.addProperty("Content", content);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		if (json.getBoolean("Result"))
		{
			string = "";
		} else
		{
			string = json.getString("Msg");
		}
		return string;
	}

	/**
	 * 验证验证码是否正确
	 * 
	 * @param userName
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public boolean authCode(String userName, String code) throws Exception
	{
		// Starts as false, so a blank reply reads as a failed check.
		boolean isSuccess = false;

		String nameSpace = "http://ticketapi.example/";
		String methodName = "VerificationCode";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("UserName", userName);
		rpc.addProperty("Code", code);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return isSuccess;
		} else
		{
			// A non-blank reply without a boolean Result throws, and the exception reaches the
			// caller.
			isSuccess = new org.json.JSONObject(result).getBoolean("Result");
		}

		return isSuccess;

	}

	/**
	 * 查询所有剧院信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<Y_TBean> bindTheaterlist() throws Exception
	{
		List<Y_TBean> yTBeans = new ArrayList<Y_TBean>();

		String nameSpace = "http://ticketapi.example/";
		// No parameters are added; the request carries only the method name.
		String methodName = "BindTheaterlist";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}

		// This reply is a bare JSON array rather than an object with a list key, so it is parsed
		// directly as a JSONArray.
		JSONArray JArray = new JSONArray(result);
		for (int i = 0, len = JArray.length(); i < len; i++)
		{
			JSONObject json = JArray.getJSONObject(i);
			Y_TBean y_TBean = new Y_TBean();
			// Ids are fetched with get, so the raw value, whether number or string, goes to
			// removeNullToInt.
			y_TBean.c_Id = StringUtils.removeNullToInt(json.get("Cityid"));
			y_TBean.y_tId = StringUtils.removeNullToInt(json.get("Theaterid"));
			y_TBean.y_tName = StringUtils.removeAnyTypeStr(json.getString("TheaterName"));
			yTBeans.add(y_TBean);
		}

		return yTBeans;
	}

	/**
	 * 查询会员信息
	 * 
	 * @param userId
	 *            用户id
	 * @return
	 * @throws Exception
	 */
	public UserInfo customerModel(int userId) throws Exception
	{
		UserInfo userInfo = new UserInfo();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "CustomerModel";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("CustomerId", userId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "http://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			return null;
		}

		JSONObject json = new org.json.JSONObject(result);
		userInfo.emails = StringUtils.removeAnyTypeStr(json.getString("CustomerEmail"));
		userInfo.phoneNum = StringUtils.removeAnyTypeStr(json.getString("CustomerPhone"));
		userInfo.userId = StringUtils.removeNullToInt(json.getString("CustomerId"));
		userInfo.userJiBie = StringUtils.removeAnyTypeStr(json.getString("CardTypeName"));
		userInfo.userJiFen = StringUtils.removeAnyTypeStr(json.getString("IntegralTotall"));
		userInfo.userName = StringUtils.removeAnyTypeStr(json.getString("CustomerName"));
		// The CustomerPass value from the reply is copied into userPwd as returned.
		userInfo.userPwd = StringUtils.removeAnyTypeStr(json.getString("CustomerPass"));
		userInfo.userSex = StringUtils.removeAnyTypeStr(json.getString("CustomerSex"));
		userInfo.userTrueName = StringUtils.removeAnyTypeStr(json.getString("CustomerRealName"));
		userInfo.strBir = StringUtils.removeAnyTypeStr(json.getString("CustomerBirthday"));
		userInfo.CustomerNickName = StringUtils.removeAnyTypeStr(json.getString("CustomerNickName"));

		// 得到用户照片地址
		String imgUrl = "";
		// Relative logo paths get the host and a slash; absolute or empty values pass through
		// unchanged.
		if (!StringUtils.removeAnyTypeStr(json.getString("CustomerLogo")).equals("") && !StringUtils.removeAnyTypeStr(json.getString("CustomerLogo")).equals(null) && !StringUtils.removeAnyTypeStr(json.getString("CustomerLogo")).startsWith("http"))
		{
			imgUrl = StringUtils.removeAnyTypeStr(json.getString("CustomerLogo"));
			imgUrl = "http://www.filmservice.example/" + imgUrl;
		} else
		{
			imgUrl = StringUtils.removeAnyTypeStr(json.getString("CustomerLogo"));
		}

		// 得到用户图片资源
		if (!"".equals(imgUrl))
		{
			// The avatar is downloaded inside this call, so the method also blocks for the image
			// fetch, subject to getImageCode's timeouts.
			userInfo.bitmap = getImageCode(imgUrl);
		} else
		{
			// An empty address skips the download entirely and leaves the bitmap null.
			userInfo.bitmap = null;
		}

		return userInfo;
	}

	/**
	 * 登录接口
	 * 
	 * @param userName
	 *            用户昵称
	 * @param pwd
	 *            用户密码
	 * @param type
	 *            登录方式
	 * @param theaterId
	 *            登录影院
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> resultcustomer(String userName, String pwd, int type, int theaterId) throws Exception
	{
		Map<String, Object> map = new HashMap<String, Object>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "NewResultcustomer";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		rpc.addProperty("UserName", userName);
		rpc.addProperty("Pwd", pwd);
		// type and theaterid are passed through exactly as given.
		rpc.addProperty("type", type);
		rpc.addProperty("theaterid", theaterId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "https://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			map = null;
			return map;
		}
		JSONObject json = new org.json.JSONObject(result);
		// A reply without a Result key yields null, just like a blank reply; only when Result is
		// present does the caller get a map.
		if (json.has("Result"))
		{
			if (json.getBoolean("Result"))
			{
				UserInfo userInfo = new UserInfo();
				// On success, the user fields are read from the nested model object.
				json = json.getJSONObject("model");
				userInfo.emails = StringUtils.removeAnyTypeStr(json.getString("CustomerEmail"));
				userInfo.phoneNum = StringUtils.removeAnyTypeStr(json.getString("CustomerPhone"));
				userInfo.userId = StringUtils.removeNullToInt(json.getString("CustomerId"));
				userInfo.userJiBie = StringUtils.removeAnyTypeStr(json.getString("CardTypeName"));
				userInfo.userJiFen = StringUtils.removeAnyTypeStr(json.getString("IntegralTotall"));
				userInfo.userName = StringUtils.removeAnyTypeStr(json.getString("CustomerName"));
				userInfo.userPwd = StringUtils.removeAnyTypeStr(json.getString("CustomerPass"));
				userInfo.userSex = StringUtils.removeAnyTypeStr(json.getString("CustomerSex"));
				userInfo.userTrueName = StringUtils.removeAnyTypeStr(json.getString("CustomerRealName"));

				// 得到用户图片资源, 相对路径同 customerModel 补上服务地址
				String imgUrl = StringUtils.removeAnyTypeStr(json.getString("CustomerLogo"));
				if (!"".equals(imgUrl) && !imgUrl.startsWith("http"))
				{
					imgUrl = "http://www.filmservice.example/" + imgUrl;
				}
				if (!"".equals(imgUrl))
				{
					userInfo.bitmap = getImageCode(imgUrl);
				} else
				{
					userInfo.bitmap = null;
				}

				// The success entry is stored under the key scuess, so callers must read that
				// exact key; on failure, err holds the IsErrorMsg text.
				map.put("scuess", userInfo);
			} else
			{
				map.put("err", json.getString("IsErrorMsg"));
			}
		} else
		{
			map = null;
		}

		return map;
	}

	/**
	 * 获取Bitmap对象
	 * 
	 * @param imageUrl
	 *            资源地址
	 * @return
	 */
	private static Bitmap getImageCode(String imageUrl)
	{
		InputStream newCodeImgInputStream;
		Bitmap b = null;
		// A new client is created for each image, and the finally block always shuts it down.
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			// Connect and read timeouts are both 15000 ms, so a stalled connection or read makes
			// the caller wait up to 15 s before getting null.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);

			HttpGet getData = new HttpGet(imageUrl);
			// The status code is not checked; an error page simply fails to decode and yields
			// null.
			HttpResponse res = client.execute(getData);
			newCodeImgInputStream = res.getEntity().getContent();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// decodeStream returns null for data it cannot decode, and callers treat that the same
			// way as a failed download.
			b = BitmapFactory.decodeStream(newCodeImgInputStream, null, opts);
			newCodeImgInputStream.close();
		} catch (Exception e)
		{
			// 加载失败时返回 null
			b = null;
		} finally
		{
			// 关闭连接(连同未读完的流)
			client.getConnectionManager().shutdown();
		}
		// The result may be null, and every caller stores it directly into its entity.
		return b;
	}

	/**
	 * 注册用户
	 * 
	 * @param userName
	 * @param pwd
	 * @param codeCompany
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> resultRegistered(String userName, String pwd, String codeCompany) throws Exception
	{
		Map<String, Object> map = new HashMap<String, Object>();

		String nameSpace = "http://ticketapi.example/";
		String methodName = "NewResultRegistered";
		// 包含参数的名称和值
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		rpc.addProperty("UserName", userName);
		rpc.addProperty("Pwd", pwd);
		// The third argument is sent under the name IsEP.
		rpc.addProperty("IsEP", codeCompany);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		String endpoint = "https://www.filmservice.example/AppService.asmx";
		String soapAction = nameSpace + methodName;
		HttpTransportSE ht = new HttpTransportSE(endpoint);
		ht.call(soapAction, envelope);
		Object object = envelope.getResponse();
		String result = object.toString().trim();
		if ("".equals(result))
		{
			map = null;
			return map;
		}

		JSONObject json = new org.json.JSONObject(result);
		// As in resultcustomer, a reply without Result yields null, and otherwise the map holds
		// either the user or the error text.
		if (json.has("Result"))
		{
			if (json.getBoolean("Result"))
			{
				UserInfo userInfo = new UserInfo();
				json = json.getJSONObject("model");
				userInfo.emails = StringUtils.removeAnyTypeStr(json.getString("CustomerEmail"));
				userInfo.phoneNum = StringUtils.removeAnyTypeStr(json.getString("CustomerPhone"));
				userInfo.userId = StringUtils.removeNullToInt(json.getString("CustomerId"));
				userInfo.userJiBie = StringUtils.removeAnyTypeStr(json.getString("CardTypeName"));
				userInfo.userJiFen = StringUtils.removeAnyTypeStr(json.getString("IntegralTotall"));
				userInfo.userName = StringUtils.removeAnyTypeStr(json.getString("CustomerName"));
				userInfo.userPwd = StringUtils.removeAnyTypeStr(json.getString("CustomerPass"));
				userInfo.userSex = StringUtils.removeAnyTypeStr(json.getString("CustomerSex"));
				userInfo.userTrueName = StringUtils.removeAnyTypeStr(json.getString("CustomerRealName"));

				// 得到用户图片资源
				String imgUrl = StringUtils.removeAnyTypeStr(json.getString("CustomerLogo"));
				// The logo value is downloaded exactly as returned; unlike resultcustomer, no host
				// prefix is added to a relative path.
				if (!"".equals(imgUrl))
				{
					userInfo.bitmap = getImageCode(imgUrl);
				} else
				{
					userInfo.bitmap = null;
				}

				// Uses the same scuess key for success, and IsErrorMsg text under err for failure,
				// as resultcustomer.
				map.put("scuess", userInfo);
			} else
			{
				map.put("err", json.getString("IsErrorMsg"));
			}
		} else
		{
			map = null;
		}

		return map;
	}

	/**
	 * 根据场次id 和影厅ID 查询座位信息的方法
	 * 
	 * @param scId
	 *            场次Id
	 * @param theaterRoomId
	 *            影厅Id
	 * @return 座位信息, 出错或无返回内容时为 null
	 */
	public Seats bindSeatInfo(int scId, int theaterRoomId) throws Exception
	{
		// Returned with no seat grid set when the outer array, or its first row, is empty.
		Seats mSeats = new Seats();

		String methodName = "BindSeatInfo";
		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("Sid", scId);
		rpc.addProperty("TheaterRoomId", theaterRoomId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endPoint);

		// Every exception inside this block, including network failures from call, is printed and
		// turned into a null return rather than being rethrown.
		try
		{
			// 调用WebService
			ht.call(soapAction, envelope);
			// 获取返回的数据
			Object object = envelope.getResponse();
			String result = object.toString().trim();

			if ("".equals(result))
			{
				return null;
			}

			// The reply is an array of rows, and each row is an array of seat objects.
			JSONArray jArray = new JSONArray(result);
			JSONArray jArray2;
			JSONObject jsonObject;
			SeatMo seatMo;
			int row = 0;
			int column = 0;
			int rLen = jArray.length();
			if (rLen > 0)
			{
				jArray2 = jArray.getJSONArray(0);
				// row holds the length of the first row, that is its column count. Example: a
				// 3-row reply whose first row has 12 entries gives rLen 3 and row 12.
				row = jArray2.length();

				if (row > 0)
				{
					// MaxRow is the number of rows. MaxColumn is raised to the first row's length
					// only if that is larger, so longer later rows do not change it.
					mSeats.setMaxRow(rLen);
					if (row > mSeats.getMaxColumn())
					{
						mSeats.setMaxColumn(row);
					}

					// Each row gets 1000 slots regardless of its length, and unused slots stay
					// null; a row longer than 1000 throws ArrayIndexOutOfBoundsException, which
					// the catch turns into null.
					SeatMo[][] seatMos = new SeatMo[rLen][1000];

					for (int rI = 0; rI < rLen; rI++)
					{
						jArray2 = jArray.getJSONArray(rI);
						column = jArray2.length();
						for (int cI = 0; cI < column; cI++)
						{
							jsonObject = jArray2.getJSONObject(cI);
							seatMo = new SeatMo();
							seatMo.row = rI;
							// 服务器返回的结果为 -1 0 1 2 表示空 可选 不可选 过道
							// 本地模型中 1 可选, 0 不可选, -1 不存在或过道
							seatMo.seatId = jsonObject.getInt("FID");
							// Row and column are the positions in the reply arrays, starting at 0.
							seatMo.column = cI;
							// Labels are 1-based and follow array position: rI 0 and cI 2 give row
							// 1, seat 3. Aisle and empty entries use up numbers too.
							seatMo.seatName = (seatMo.row + 1) + "排" + (seatMo.column + 1) + "座";
							seatMo.rowName = (rI + 1) + "";
							// Status is read with get and normalized to an int before mapping.
							int status = StringUtils.removeNullToInt(jsonObject.get("Status"));
							// Server codes are remapped for the local model: server 0 becomes
							// local 1, server 1 becomes local 0, and both -1 and 2 become -1.
							switch (status)
							{
							case 0:
								// 可选
								seatMo.status = 1;
								break;
							case 1:
								// 不可选
								seatMo.status = 0;
								break;
							case -1:
								// 不存在
								seatMo.status = -1;
								break;
							case 2:
								// 过道
								seatMo.status = -1;
								break;

							// Any code outside -1..2 leaves status at whatever SeatMo sets by
							// default.
							default:
								break;
							}

							seatMos[rI][cI] = seatMo;
						}
					}

					// The grid is stored even when some rows were shorter than others; the missing
					// cells remain null.
					mSeats.setBindSeatInfo(seatMos);
					return mSeats;
				}

			}

			return mSeats;

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached only after an exception has been caught above.
		return null;

	}

	// 获取首页所有正在热映影片
	/**
	 * 
	 * @param tid
	 *            电影院的id
	 * 
	 * @param userId
	 *            用户id
	 */
	public List<Movie> getHotmovices(int tid, int userId) throws Exception
	{
		List<Movie> movices = new ArrayList<Movie>();

		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// 方法名
		String methodName = "GetHotMovieNew";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("tid", tid);
		// Userid accompanies the theater id; the reply's LikeState and LikeCount are read for each
		// movie below.
		rpc.addProperty("Userid", userId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endPoint);

		Object object;
		try
		{
			// 调用WebService
			ht.call(soapAction, envelope);

			// 获取返回的数据
			object = envelope.getResponse();
			String result = object.toString().trim();

			if ("".equals(result))
			{
				return null;
			}

			JSONObject jsonObject = new org.json.JSONObject(result);

			// 解析
			JSONArray jsonArray = jsonObject.getJSONArray("movielist");
			// Each movie can trigger up to three blocking image downloads, so the total time grows
			// with the length of the list.
			for (int i = 0, len = jsonArray.length(); i < len; i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				Movie movie = new Movie();

				movie.setMoviePlayState(StringUtils.removeNullToInt(jsonObject.getString("MoviePlayState")));

				movie.set_movieshelves(StringUtils.removeNullToInt(jsonObject.getString("Movieshelves")));
				movie.set_movieid(StringUtils.removeNullToInt(jsonObject.getString("MovieId")));
				movie.set_country(StringUtils.removeAnyTypeStr(jsonObject.getString("Country")));
				movie.set_director(StringUtils.removeAnyTypeStr(jsonObject.getString("Director")));
				movie.set_moviebehind(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieBehind")));
				movie.set_moviecontent(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieContent")));
				// The logo is set raw first, and the branch below overwrites it. Absolute or blank
				// values are kept; relative ones get the host with no slash added, so /m/1.jpg
				// becomes host/m/1.jpg.
				movie.set_movielogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")));

				// 得到图片路径
				if (StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")).equals("") || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")).equals(null) || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")).startsWith("http"))
				{
					movie.set_movielogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")));
				} else
				{
					movie.set_movielogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo1")));
					String imgUrl = movie.get_movielogo();
					imgUrl = "http://www.filmservice.example" + imgUrl;
					movie.set_movielogo(imgUrl);
				}

				// 得到图片路径
				if (StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")).equals("") || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")).equals(null) || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")).startsWith("http"))
				{
					// MovieLogo2 fills the yingxun logo field, using the same prefixing rule.
					movie.set_movielog0_yingxun(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")));
				} else
				{
					movie.set_movielog0_yingxun(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")));
					String imgUrl = movie.get_movielog0_yingxun();
					imgUrl = "http://www.filmservice.example" + imgUrl;
					movie.set_movielog0_yingxun(imgUrl);
				}
				// 得到图片路径
				if (StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo3")).equals("") || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo3")).equals(null) || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo3")).startsWith("http"))
				{
					// MovieLogo3 fills the select image field, using the same prefixing rule.
					movie.setMovieselet(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo3")));
				} else
				{
					movie.setMovieselet(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo3")));
					String imgUrl = movie.getMovieselet();
					imgUrl = "http://www.filmservice.example" + imgUrl;
					movie.setMovieselet(imgUrl);
				}

				movie.set_moviename(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName")));
				movie.set_movieprice(StringUtils.removeAnyTypeStr(jsonObject.getString("MoviePrice")));
				movie.set_movietype(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieType")));
				movie.set_releasedate(StringUtils.removeAnyTypeStr(jsonObject.getString("Sytime")));
				movie.set_tostar(StringUtils.removeAnyTypeStr(jsonObject.getString("ToStar")));
				movie.set_trailer(StringUtils.removeNullToInt(jsonObject.getString("Trailer")));
				movie.setIsLike(StringUtils.removeNullToInt((jsonObject.getString("LikeState"))));// 判断是否点赞过
				movie.setLikeCount(StringUtils.removeNullToInt(jsonObject.getString("LikeCount")));
				movie.set_moviestills(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieStills")));

				// bili becomes "0" when the server sends the marker text matched below; any other
				// value is kept as text.
				String bili = StringUtils.removeAnyTypeStr(jsonObject.getString("bili"));

				if ("非数字".equals(bili))
				{
					movie.setPeopleLove("0");
				} else
				{
					movie.setPeopleLove(StringUtils.removeAnyTypeStr(jsonObject.getString("bili")));
				}

				movie.setTid(StringUtils.removeNullToInt(jsonObject.getString("tid")));
				movie.setTheaterName(StringUtils.removeAnyTypeStr(jsonObject.getString("theaterName")));

				// 得到movielog0yx的Bitmap
				if ("".equals(movie.get_movielog0_yingxun()))
				{
					// An empty address skips the download; a non-empty one may still yield null if
					// the fetch or decode fails.
					movie.setBitmap_yingxun(null);
				} else
				{
					Bitmap bitmap = getImageCode(movie.get_movielog0_yingxun());
					movie.setBitmap_yingxun(bitmap);
				}

				// 得到movielogo的bitmap
				if ("".equals(movie.get_movielogo()))
				{
					movie.setBitmap(null);
				} else
				{
					Bitmap bitmap = getImageCode(movie.get_movielogo());
					movie.setBitmap(bitmap);
				}

				// 得到selet的bitmap
				if ("".equals(movie.getMovieselet()))
				{
					movie.setBitmapselect(null);
				} else
				{
					Bitmap bitmap = getImageCode(movie.getMovieselet());
					movie.setBitmapselect(bitmap);
				}

				movices.add(movie);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			// The exception is printed and then rethrown, so the caller still receives it and no
			// partial list is returned.
			throw e;
		}

		return movices;
	}

	// 获取首页即将上映的影片信息
	/**
	 * 
	 * @param tid
	 *            电影院的id
	 * 
	 * @param userId
	 *            用户id
	 */
	public List<Movie> getBindLaterMovies(int tid, int userId) throws Exception
	{
		List<Movie> movices = new ArrayList<Movie>();

		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// 方法名
		String methodName = "BindLaterMoviesNew";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("tid", tid);
		rpc.addProperty("Userid", userId);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endPoint);

		Object object;
		try
		{
			// 调用WebService
			ht.call(soapAction, envelope);

			// 获取返回的数据
			object = envelope.getResponse();
			String result = object.toString().trim();

			if ("".equals(result))
			{
				return null;
			}

			JSONObject jsonObject = new org.json.JSONObject(result);

			JSONArray jsonArray = jsonObject.getJSONArray("movielist");

			for (int i = 0, len = jsonArray.length(); i < len; i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				Movie movie = new Movie();

				// Fills fewer fields than getHotmovices: there is no play state, no like count and
				// no second or third logo.
				movie.set_movieshelves(StringUtils.removeNullToInt(jsonObject.getString("Movieshelves")));
				movie.set_movieid(StringUtils.removeNullToInt(jsonObject.getString("MovieId")));
				movie.set_country(StringUtils.removeAnyTypeStr(jsonObject.getString("Country")));
				movie.set_director(StringUtils.removeAnyTypeStr(jsonObject.getString("Director")));
				movie.set_moviebehind(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieBehind")));
				movie.set_moviecontent(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieContent")));
				// Upcoming movies read MovieLogo rather than MovieLogo1 and store it as returned
				// with no host prefix; that single image is the only one downloaded.
				movie.set_movielogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")));
				movie.set_moviename(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName")));
				movie.set_movieprice(StringUtils.removeAnyTypeStr(jsonObject.getString("MoviePrice")));
				movie.set_movietype(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieType")));
				movie.set_releasedate(StringUtils.removeAnyTypeStr(jsonObject.getString("Sytime")));
				movie.set_tostar(StringUtils.removeAnyTypeStr(jsonObject.getString("ToStar")));
				movie.set_trailer(StringUtils.removeNullToInt(jsonObject.getString("Trailer")));
				movie.setIsLike(StringUtils.removeNullToInt((jsonObject.getString("LikeState"))));// 判断是否点赞过
				movie.set_moviestills(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieStills")));

				String bili = StringUtils.removeAnyTypeStr(jsonObject.getString("bili"));

				if ("非数字".equals(bili))
				{
					movie.setPeopleLove("0");
				} else
				{
					movie.setPeopleLove(StringUtils.removeAnyTypeStr(jsonObject.getString("bili")));
				}

				movie.setTid(StringUtils.removeNullToInt(jsonObject.getString("tid")));
				movie.setTheaterName(StringUtils.removeAnyTypeStr(jsonObject.getString("theaterName")));

				// 得到movielogo的bitmap
				if ("".equals(movie.get_movielogo()))
				{
					movie.setBitmap(null);
				} else
				{
					Bitmap bitmap = getImageCode(movie.get_movielogo());
					movie.setBitmap(bitmap);
				}

				movices.add(movie);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			// Printed, then rethrown, exactly as in getHotmovices.
			throw e;
		}

		return movices;
	}

	/**
	 * 根据电影id 影院id 获取某天该电影的场次信息
	 * 
	 * @param t_id
	 *            影院id
	 * @param m_id
	 *            影片id
	 * @param date
	 *            "2014-11-11"日期
	 * @return
	 */
	public CCinfo bindChangCi(int t_id, int m_id, String date) throws Exception
	{
		CCinfo cCinfo = new CCinfo();
		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// 方法名
		String methodName = "BindChangCi";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("mid", m_id);
		rpc.addProperty("tid", t_id);
		// currentdate is the caller's string, sent unchanged; the doc comment shows the format it
		// takes.
		rpc.addProperty("currentdate", date);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endPoint);

		try
		{
			// 调用WebService
			ht.call(soapAction, envelope);

			// 获取返回的数据
			Object object = envelope.getResponse();
			String result = object.toString().trim();

			if ("".equals(result))
			{
				return null;
			}

			JSONObject jsonObject = new org.json.JSONObject(result);

			// 图片地址
			if (StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")).equals("") || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")).equals(null) || StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")).startsWith("http"))
			{
				cCinfo.setMovieLogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")));
			} else
			{
				// A relative logo gets the host and a slash; the result is downloaded below when
				// it is not blank.
				cCinfo.setMovieLogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")));
				String imgUrl = cCinfo.getMovieLogo();
				imgUrl = "http://www.filmservice.example/" + imgUrl;
				cCinfo.setMovieLogo(imgUrl);
			}

			// 影片名
			cCinfo.setMovieName(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName")));
			// 影院名称
			cCinfo.setTheaterName(StringUtils.removeAnyTypeStr(jsonObject.getString("TheaterName")));
			// The trailer value is converted to an int through removeNullToInt.
			cCinfo.setTrailer(StringUtils.removeNullToInt(jsonObject.getString("Trailer")));

			if ("".equals(cCinfo.getMovieLogo()) || cCinfo.getMovieLogo().equals(null))
			{
				cCinfo.setBitmap(null);
			} else
			{
				// The poster is fetched before the screenings are parsed, so a slow image delays
				// the whole result.
				Bitmap bitmap = getImageCode(cCinfo.getMovieLogo());
				cCinfo.setBitmap(bitmap);
			}

			List<C_Info> c_Infos = new ArrayList<C_Info>();

			// Screenings are under Scrlist, and jsonObject is reused for each screening row, so
			// the movie-level fields must be read before this point.
			JSONArray jsonArray = jsonObject.getJSONArray("Scrlist");
			for (int i = 0, len = jsonArray.length(); i < len; i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				C_Info c_Info = new C_Info();

				c_Info.setFeatureAppNo(StringUtils.removeAnyTypeStr(jsonObject.getString("FeatureAppNo")));
				c_Info.setFeatureDate(StringUtils.removeAnyTypeStr(jsonObject.getString("FeatureDate")));
				c_Info.setMovieId(StringUtils.removeNullToInt(jsonObject.getString("MovieId")));
				c_Info.setMovieName(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName")));
				c_Info.setMovieSeatTime(StringUtils.removeAnyTypeStr(jsonObject.getString("Seattime")));
				c_Info.setMovieType(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieType")));
				// The three prices use getDouble, which throws for a non-numeric value; the catch
				// prints the exception and rethrows it.
				c_Info.setWebSitePrice(jsonObject.getDouble("WebSitePrice"));
				c_Info.setPrice(jsonObject.getDouble("Price"));
				c_Info.setScreeningsId(StringUtils.removeNullToInt(jsonObject.getString("ScreeningsId")));
				c_Info.setStandPrice(jsonObject.getDouble("StandPrice"));
				c_Info.setTheaterId(StringUtils.removeNullToInt(jsonObject.getString("TheaterId")));
				c_Info.setTheaterRoomId(StringUtils.removeNullToInt(jsonObject.getString("TheaterRoomId")));
				c_Info.setTicketTypeName(StringUtils.removeAnyTypeStr(jsonObject.getString("TicketTypeName")));
				c_Info.setTicketTypeNo(StringUtils.removeAnyTypeStr(jsonObject.getString("TicketTypeNo")));

				c_Info.setTheaterRoomName(StringUtils.removeAnyTypeStr(jsonObject.getString("TheaterRoomName")));

				// yuzuo is read from a lower-case key and kept as a string.
				c_Info.setYuZuo(StringUtils.removeAnyTypeStr(jsonObject.getString("yuzuo")));

				c_Infos.add(c_Info);
			}

			cCinfo.setC_Infos(c_Infos);

		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}

		return cCinfo;

	}

	// 根据影片id获取影片的详细信息
	public Movie bindMovie(int m_id, int user_id) throws Exception
	{
		Movie movie = new Movie();
		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// 方法名
		String methodName = "BindMovie";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;

		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("mid", m_id);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("uid", user_id);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		// No try block here: network and parsing exceptions go straight to the caller.
		HttpTransportSE ht = new HttpTransportSE(endPoint);
		// 调用WebService
		ht.call(soapAction, envelope);

		// 获取返回的数据
		Object object = envelope.getResponse();
		String result = object.toString().trim();

		if ("".equals(result))
		{
			return null;
		}

		JSONObject jsonObject = new org.json.JSONObject(result);

		// Unlike the list parsers, this one reads the language code and the ReleaseDate and
		// ReleaseTime keys.
		movie.setLangeNo(StringUtils.removeAnyTypeStr(jsonObject.getString("LangeNo")));
		movie.set_movieshelves(StringUtils.removeNullToInt(jsonObject.getString("Movieshelves")));
		movie.set_movieid(StringUtils.removeNullToInt(jsonObject.getString("MovieId")));
		movie.set_country(StringUtils.removeAnyTypeStr(jsonObject.getString("Country")));
		movie.set_director(StringUtils.removeAnyTypeStr(jsonObject.getString("Director")));
		movie.set_moviebehind(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieBehind")));
		movie.set_moviecontent(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieContent")));
		movie.set_movielogo(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo")));
		movie.set_moviename(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieName")));
		movie.set_movieprice(StringUtils.removeAnyTypeStr(jsonObject.getString("MoviePrice")));
		movie.set_movietype(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieType")));
		movie.set_tostar(StringUtils.removeAnyTypeStr(jsonObject.getString("ToStar")));
		movie.set_trailer(StringUtils.removeNullToInt(jsonObject.getString("Trailer")));
		movie.set_moviestills(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieStills")));

		// 上映日期
		movie.set_releasedate(StringUtils.removeAnyTypeStr(jsonObject.getString("ReleaseDate")));
		// 上映时间
		movie.set_releasedatetime(StringUtils.removeAnyTypeStr(jsonObject.getString("ReleaseTime")));

		// 是否可售
		movie.setStatus(jsonObject.getBoolean("MovieState"));

		// 得到movielogo的bitmap
		if ("".equals(movie.get_movielogo()))
		{
			// A blank small logo skips the download; note that this logo is used as returned, with
			// no host prefix.
			movie.setBitmap(null);
		} else
		{
			Bitmap bitmap = getImageCode(movie.get_movielogo());
			movie.setBitmap(bitmap);
		}

		// 得到图片路径
		movie.set_movielogo_big(StringUtils.removeAnyTypeStr(jsonObject.getString("MovieLogo2")));
		// MovieLogo2 is the large image. A relative path gets the host with no slash added, and
		// then the image is downloaded.
		String imgUrl = movie.get_movielogo_big();
		if (!imgUrl.startsWith("http") && !imgUrl.equals("") && !imgUrl.equals(null))
		{
			imgUrl = "http://www.filmservice.example" + imgUrl;
			movie.set_movielogo_big(imgUrl);
			Bitmap bitmap = getImageCode(movie.get_movielogo_big());
			movie.setBitmapBig(bitmap); // 从网络取
		} else
		{
			// Absolute and blank values are both handed to getImageCode; any failure there leaves
			// the large bitmap null.
			Bitmap bitmap = getImageCode(movie.get_movielogo_big());
			movie.setBitmapBig(bitmap);
		}

		// 获取影片评论
		JSONArray jsonArray = jsonObject.getJSONArray("comlist");
		// Comments arrive in comlist along with the movie, and the resulting list is attached even
		// when it is empty.
		int len = jsonArray.length();
		List<PLinfo> linfos = new ArrayList<PLinfo>();
		for (int CI = 0; CI < len; CI++)
		{
			// jsonObject is reassigned to each comment, so every movie field has to be read before
			// this loop.
			jsonObject = jsonArray.getJSONObject(CI);

			PLinfo linfo = new PLinfo();
			linfo.setCustomerLogo(StringUtils.removeAnyTypeStr(jsonObject.getString("CustomerLogo")));
			linfo.setCommentId(StringUtils.removeNullToInt(jsonObject.getString("CommentId")));
			linfo.setMovieId(StringUtils.removeNullToInt(jsonObject.getString("MovieId")));
			linfo.setCommentTypeId(StringUtils.removeNullToInt(jsonObject.getString("CommentTypeId")));
			linfo.setCustomerId(StringUtils.removeNullToInt(jsonObject.getString("CustomerId")));
			linfo.setCommentTime(StringUtils.removeAnyTypeStr(jsonObject.getString("CommentTime")));
			linfo.setCommentContent(StringUtils.removeAnyTypeStr(jsonObject.getString("CommentContent")));
			linfo.setTheaterId(StringUtils.removeNullToInt(jsonObject.getString("TheaterId")));
			linfo.setRabbitCount(StringUtils.removeNullToInt(jsonObject.getString("RabbitCount")));
			linfo.setDingCount(StringUtils.removeNullToInt(jsonObject.getString("DingCount")));

			linfos.add(linfo);
		}

		movie.setpLinfos(linfos);

		return movie;
	}

	// 根据影院ID获取该影院的相关活动信息
	/**
	 * 
	 * @param t_id
	 *            影院id
	 */
	public List<Alist> getActivities(int t_id) throws Exception
	{
		List<Alist> alists = new ArrayList<Alist>();

		// 命名空间
		String nameSpace = "http://ticketapi.example/";
		// 方法名
		String methodName = "BindActivitiesList";
		// EndPoint
		String endPoint = "http://www.filmservice.example/AppService.asmx";
		// SOAP Action
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("tid", t_id);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(endPoint);
		try
		{
			// 调用WebService
			ht.call(soapAction, envelope);

			// 获取返回的数据
			Object object = envelope.getResponse();
			String result = object.toString().trim();

			if ("".equals(result))
			{
				return null;
			}

			JSONObject jsonObject = new org.json.JSONObject(result);

			// Activities are read from the Alist key of the reply.
			JSONArray jsonArray = jsonObject.getJSONArray("Alist");
			for (int i = 0, len = jsonArray.length(); i < len; i++)
			{
				Alist alist = new Alist();
				jsonObject = jsonArray.getJSONObject(i);

				alist.actiuvitieLogo = StringUtils.removeAnyTypeStr(jsonObject.getString("ActivitieLogo"));

				// A blank logo leaves the bitmap null and skips the download.
				if ("".equals(alist.actiuvitieLogo))
				{
					alist.bitmap = null;
				} else
				{
					// Every non-empty logo gets the host prefixed with no slash, without checking
					// whether it is already absolute, and is then downloaded.
					alist.setActiuvitieLogo("http://www.filmservice.example" + alist.actiuvitieLogo);
					alist.bitmap = getImageCode(alist.actiuvitieLogo);
				}

				alist.activitieName = StringUtils.removeAnyTypeStr(jsonObject.getString("ActivitieName"));
				// ActivitieState is read with getBoolean, which throws if the value is not a
				// boolean.
				alist.activityeState = jsonObject.getBoolean("ActivitieState");
				// AId is fetched with get and converted through removeNullToInt.
				alist.aId = StringUtils.removeNullToInt(jsonObject.get("AId"));
				alist.endTime = StringUtils.removeAnyTypeStr(jsonObject.getString("EndTime"));
				alist.startTime = StringUtils.removeAnyTypeStr(jsonObject.getString("StartTime"));

				alists.add(alist);

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Printed and rethrown, so a single bad activity entry makes the whole call fail.
			throw e;
		}
		return alists;
	}

}
