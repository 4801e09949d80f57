/*
 * Serializable holder for business and VIP attributes, registered with RestClass as
 * BusinessInfoResponse. Each flag and type is a plain int with a getter and setter and no
 * validation, so an unset field reads 0. The expiry date and type name are strings that stay null
 * until set.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "BusinessInfoResponse")
public class BusinessInfoResponse extends BaseModel {
	
	private int is_business;
	
	private int service_type;
	
	private int business_id;
	
	private int vip_type;
	
	/**
	 * The expiry is kept as raw text; no date parsing happens here.
	 */
	private String vip_expire_date;
	
	private int is_vip;
	
	private String vip_type_name;

	public int getService_type() {
		return service_type;
	}

	public void setService_type(int service_type) {
		this.service_type = service_type;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public int getVip_type() {
		return vip_type;
	}

	public void setVip_type(int vip_type) {
		this.vip_type = vip_type;
	}

	public String getVip_expire_date() {
		return vip_expire_date;
	}

	public void setVip_expire_date(String vip_expire_date) {
		this.vip_expire_date = vip_expire_date;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public String getVip_type_name() {
		return vip_type_name;
	}

	public void setVip_type_name(String vip_type_name) {
		this.vip_type_name = vip_type_name;
	}

	public int getIs_business() {
		return is_business;
	}

	public void setIs_business(int is_business) {
		this.is_business = is_business;
	}

}
