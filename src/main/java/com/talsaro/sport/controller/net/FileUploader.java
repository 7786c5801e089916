/*
 * Uploads a file in two steps: start sends the file's MD5 hex digest with the caller's params to
 * url, and the reply supplies key, post_url and form_datas for posting the file itself.
 * UploadForwardCallBack hands the second reply to the UploadCallback with key. A hashing or read
 * failure reports code -101, and a failed first reply is forwarded as is, both with a null key.
 */
package com.talsaro.sport.controller.net;

import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 文件上传辅助类
 */
public class FileUploader implements YDNetWorkBase.YDNetCallBack{

	public interface UploadCallback {
		void onUploadFinished(NetResult results, String key);
	}

    public final static String AVATAR_TYPE = "avatar";

	private File file;
	private String fieldName;
	private String fileName;
	private String url;
	private String postUrl;
	/**
	 * Package-private so UploadForwardCallBack can read it together with callback; it stays null
	 * until an ok first reply sets it.
	 */
	String key;
	private JSONObject formDatas;
	UploadCallback callback;
	private YDHttpParams params;
    /**
     * Holds only the Call made by start, so cancel reaches the first request and not the file post
     * begun in onNetFinished.
     */
    private Call call;

	/**
	 * 上传文件
	 * @param url 请求url
	 * @param fieldName 上传文件到又拍云的字段名
	 * @param fileName 文件名
	 * @param file 文件
	 * @param params 请求参数
	 * @param callback 回调
	 */
	public FileUploader(String url, String fieldName, String fileName, File file, YDHttpParams params, UploadCallback callback) {
		this.url = url;
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.file = file;
		this.callback = callback;
		this.params = params;
	}

	public void start() {

		try {
			InputStream stream = new FileInputStream(file);
			byte[] bytes = MD5Util.md5(stream);
			String md5 = HexUtil.encodeHexStr(bytes);

			// params must be non-null; the digest is written into the caller's object, so that
			// object is changed.
			params.put("md5", md5);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			callback.onUploadFinished(new NetResult(-101), null);
			return;
		} catch (IOException e) {
			callback.onUploadFinished(new NetResult(-101), null);
			e.printStackTrace();
			return;
		}



		call = NetWork.netWork().asyncPostInternal(url, params, this);
	}

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

	@Override
    public void onNetFinished(NetResult results) {
        if (results.ok()) {

            key = results.data().optString("key");
            postUrl = results.data().optString("post_url");
            formDatas = results.data().optJSONObject("form_datas");

            // The reply's form_datas go out as form fields, with the file sent under fieldName and
            // named fileName.
            NetWork.netWork().asyncPostFile(postUrl, formDatas, fieldName, file, fileName, new UploadForwardCallBack(this));
        }else {
            callback.onUploadFinished(results, null);
        }
    }
}
