/*
 * Base response entity with the common status fields of a result, plain accessors, and a toString
 * that prints all five fields.
 */
package com.rallevel.cjsbk.base;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * 请求响应基础类
 *
 */
public class WeBaseResult extends BaseEntity {
	/**
	 * A fixed ID, so a serialized form keeps the same ID when the class changes, until this value
	 * is edited.
	 */
	private static final long serialVersionUID = -3040475376676164603L;
	protected String custId;
	protected String errorDescription;
	protected String errorNo;
	/**
	 * This is an int, not a boolean, and it stays 0 when the response gives no value.
	 */
	protected int successful;
	protected String msg;
	
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public String getErrorNo() {
		return errorNo;
	}
	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}
	public int getSuccessful() {
		return successful;
	}
	public void setSuccessful(int successful) {
		this.successful = successful;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "Response [errorDescription=" + errorDescription + ", errorNo="
				+ errorNo + ", successful=" + successful + ", custId="
				+ custId + ", msg=" + msg + "]";
	}

}
