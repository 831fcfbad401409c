/*
 * Sends JSON bodies by HTTP POST and returns the response body as a String. sendPost uses
 * HttpURLConnection, while httpPost and httpPost1 use Apache DefaultHttpClient with 8-second
 * timeouts and differ only in taking a fastjson or an org.json object. Callers get the body on
 * status 200 and null on other statuses or caught failures. The client methods return NetError
 * when the body cannot be read, and StringUtils.request_Judge maps these outcomes to messages.
 */
package cn.lorvavo.zhimore.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPostUtil {

	/**
	 * Returns the body only for status 200. Any other status, and any exception (including a null
	 * jsonParam failing at toString), reaches the final return null.
	 */
	public static String sendPost(String urlParam, JSONObject jsonParam) {
		BufferedReader reader = null;				// 缓冲区
		StringBuilder resultBuffer = new StringBuilder();
		try {
			URL url = new URL(urlParam);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();

			// 设置是否向httpURLConnection输出
			httpURLConnection.setDoOutput(true);
			// 设置是否从httpUrlConnection读入
			httpURLConnection.setDoInput(true);

			// Post 请求不能使用缓存
			httpURLConnection.setUseCaches(false);
			
			//连接服务器
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Accept", "application/json");
			httpURLConnection.setRequestProperty("Content-Type", "application/json");
			httpURLConnection.connect();
			//POST请求
			OutputStreamWriter out = new OutputStreamWriter(
					httpURLConnection.getOutputStream(),"UTF-8");
			// Writes the JSON as UTF-8. Closing the writer before getResponseCode sends the body
			// before the response is read.
			out.append(jsonParam.toString());
			out.flush();
			out.close();
			String line;
			if (httpURLConnection.getResponseCode() == 200) {				

				reader = new BufferedReader(new InputStreamReader(
						httpURLConnection.getInputStream()));
				
				// readLine strips line terminators, so a two-line body a and b comes back as ab.
				while ((line = reader.readLine()) != null) {
					resultBuffer.append(line);
				}

				return resultBuffer.toString();
			}	
		}catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			// Also runs after the return on status 200, so the reader is closed on every path that
			// opened it.
			try {
				// 关闭打开的资源
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		return null;
		
	}
	/**
	 * A null param sends a POST with no body. With noNeedResponse true, a 200 also returns null,
	 * so the result alone cannot tell success from failure.
	 */
	public static String httpPost(String url,com.alibaba.fastjson.JSONObject param, boolean noNeedResponse) {
		String result = null;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		// Both limits are in milliseconds. A connect or read timeout raises an IOException, which
		// the outer catch logs, leaving result null.
		defaultHttpClient.getParams().setIntParameter("http.connection.timeout", 8000);
		defaultHttpClient.getParams().setIntParameter("http.socket.timeout", 8000);
		
		try {
			if(param != null){
				StringEntity entity = new StringEntity(param.toString(),"utf-8");//解决中文乱码问题
	            entity.setContentEncoding("UTF-8");
	            entity.setContentType("application/json");
	            httpPost.setEntity(entity);
			}
			
			HttpResponse response = defaultHttpClient.execute(httpPost);
			URLDecoder.decode(url, "UTF-8");
			// 检验请求是否成功
			if (response.getStatusLine().getStatusCode() == 200) {
				if(noNeedResponse){
					//不需要返回内容
					return result;
				}
				// 将返回的数据交给HttpEntity处理
				try {
					// Consumes the entity into a String. A failure here turns the result into
					// NetError, which is distinct from the null that non-200 statuses and
					// connection failures yield.
					result = EntityUtils.toString(response.getEntity());
				}catch (Exception e) {
					result = "NetError";
					System.out.println("服务器出现异常,请稍后重试！" + e);
					e.printStackTrace();
				}
				
			}
		} catch (IOException e) {
			System.out.println("服务器出现异常,请稍后重试！" + e);
			e.printStackTrace();
		}
		
		return result;
	}
	
/**
 * Same flow as httpPost, except the body text comes from an org.json JSONObject.
 */
public static String httpPost1(String url,JSONObject jsonParam, boolean noNeedResponse) {
		
		String result = null;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		defaultHttpClient.getParams().setIntParameter("http.connection.timeout", 8000);
		defaultHttpClient.getParams().setIntParameter("http.socket.timeout", 8000);
		
		try {
			// 将JSONObject数据放入请求的Entity。可直接将String数据放入Entity
			
			if(jsonParam != null){
				StringEntity entity = new StringEntity(jsonParam.toString(),"utf-8");//解决中文乱码问题
	            entity.setContentEncoding("UTF-8");
	            entity.setContentType("application/json");
	            httpPost.setEntity(entity);
			}
			// 发起请求并获得响应数据
			HttpResponse response = defaultHttpClient.execute(httpPost);
			URLDecoder.decode(url, "UTF-8");
			// 检验请求是否成功
			if (response.getStatusLine().getStatusCode() == 200) {
				if(noNeedResponse){
					//不需要返回内容
					return result;
				}
				// 将返回的数据交给HttpEntity处理
				try {
					result = EntityUtils.toString(response.getEntity());
				}catch (Exception e) {
					result = "NetError";
					System.out.println("服务器出现异常,请稍后重试！" + e);
					e.printStackTrace();
				}
				
			}
		} catch (IOException e) {
			System.out.println("服务器出现异常,请稍后重试！" + e);
			e.printStackTrace();
		}
		return result;
	}
}
