/*
 * Response wrapper whose getters smooth over missing or alternate fields. Numeric codes arrive as
 * strings and read 0 when empty, the message falls back to subMsg, and the data falls back to
 * datas, then to an empty string.
 */
package com.velrarel.model;

import android.text.TextUtils;

import com.velrarel.model.json.RestClass;

@RestClass(name = "BaseResponse")
public class BaseResponse<T> extends BaseModel {
	
	private String code;

	private String msg;
	
	private String data;
	
	private String errCode;
	
	private String datas;
	
	private Page pagination; // 分页信息
	
	private String subMsg;
	
	private String subCode;

	public int getCode() {
		if(TextUtils.isEmpty(code)){
			return 0;
		}
		// Text that is not a whole number, such as "abc", makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(code);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		if(TextUtils.isEmpty(msg)){
			// The fallback is written back into msg, so a later setSubMsg no longer affects the
			// result once it was non-empty.
			msg = subMsg;
		}
		
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		if(TextUtils.isEmpty(data)){
			data = datas;
		}
		
		if (TextUtils.isEmpty(data)) {
			// With both fields empty the result is "", so this getter never returns null.
			data = "";
		}
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getErrCode() {
		if(TextUtils.isEmpty(errCode)){
			return 0;
		}
		return Integer.parseInt(errCode);
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}
	
	public Page getPagination() {
		return pagination;
	}

	public void setPagination(Page pagination) {
		this.pagination = pagination;
	}

	public void setSubMsg(String subMsg) {
		this.subMsg = subMsg;
	}
	
	public String getSubMsg(){
		return this.subMsg;
	}

	public String getSubCode() {
		return subCode;
	}

	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}
	
}
