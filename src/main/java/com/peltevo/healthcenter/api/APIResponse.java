/*
 * Base result envelope: a success flag, a message, and error details made of a message, an
 * ErrorCode and an error uuid. Subclasses add payload fields and rely on the copy constructor to
 * carry these five values over.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.exception.ErrorCode;

public class APIResponse{
	private boolean success;
	private String msg;
	private String errorMessage;
	private ErrorCode errorCode;
	private String errorUuid;

	public APIResponse(){
	}
	/**
	 * Copies all five fields from another response. The errorCode reference is shared, not cloned,
	 * and a null argument throws NullPointerException on the first getter call.
	 */
	public APIResponse(APIResponse response){
		this.success = response.isSuccess();
		this.msg = response.getMsg();
		this.errorMessage = response.getErrorMessage();
		this.errorCode = response.getErrorCode();
		this.errorUuid = response.getErrorUuid();
	}

	public ErrorCode getErrorCode(){
		return this.errorCode;
	}
	public String getErrorMessage(){
		return this.errorMessage;
	}
	public String getErrorUuid(){
		return this.errorUuid;
	}
	public String getMsg(){
		return this.msg;
	}
	public boolean isSuccess(){
		return this.success;
	}

	public void setErrorCode(ErrorCode errorCode){
		this.errorCode = errorCode;
	}
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	public void setErrorUuid(String errorUuid){
		this.errorUuid = errorUuid;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	public void setSuccess(boolean success){
		this.success = success;
	}

	/**
	 * Null fields print as the text null, and string fields are wrapped in single quotes, so the
	 * output is meant for logs, not for parsing.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("APIResponse{success=").append(this.success).append(",");
		builder.append(" msg='").append(this.msg).append("',");
		builder.append(" errorMessage='").append(this.errorMessage).append("', errorCode=").append(this.errorCode)
				.append(", errorUuid='").append(this.errorUuid).append("'}");
		return builder.toString();
	}
}
