/*
 * Serializable holder, registered with RestClass under the name Asingle, for two integer counts
 * and one text field. It adds nothing to BaseModel beyond plain accessors; the counts read 0 and
 * the text reads null until set.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Asingle")
public class Asingle extends BaseModel {

	private int num_message;
	private int num_notify;

	public int getNum_message() {
		return num_message;
	}

	public void setNum_message(int num_message) {
		this.num_message = num_message;
	}

	public int getNum_notify() {
		return num_notify;
	}

	public void setNum_notify(int num_notify) {
		this.num_notify = num_notify;
	}
	
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
