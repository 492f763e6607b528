/*
 * Envelope request that serializes a header under "head" and a body request under "body", and
 * takes its interface, action and base URL from the body.
 */
package com.dalbevio.merchant.entity.request;

import com.dalbevio.merchant.entity.JSONField;

public class CommonRequest extends BaseRequestEntity{

	@JSONField(key="head")
	private CommonRequestHeader header;
	@JSONField(key="body")
	private BaseRequestEntity body;
	
	public CommonRequest(){
		super();
	}
	
	public CommonRequest(CommonRequestHeader header,BaseRequestEntity body){
		this.header = header;
		this.body = body;
	}
	
	public final CommonRequestHeader getHeader() {
		return header;
	}
	public final void setHeader(CommonRequestHeader header) {
		this.header = header;
	}
	public final BaseRequestEntity getBody() {
		return body;
	}
	public final void setBody(BaseRequestEntity body) {
		this.body = body;
	}

	/**
	 * The body must be set before this, getAction or getBaseUrl runs, or they throw
	 * NullPointerException.
	 */
	@Override
	public String getInterface() {
		return this.body.getInterface();
	}
	
	/**
	 * Fluent setters for chaining, e.g. new CommonRequest().header(h).body(b).
	 */
	public CommonRequest header(CommonRequestHeader header) {
		setHeader(header);
		return this;
	}
	public CommonRequest body(BaseRequestEntity body) {
		setBody(body);
		return this;
	}
	
	@Override
	public String getAction(){
		return this.body.getAction();
	}
	
	@Override
	public String getBaseUrl() {
		return this.body.getBaseUrl();
	}
}
