/*
 * A checked exception carrying an ErrorCode plus an optional message, reference data and
 * ErrorType. Constructors without a cause build the Throwable message from the given text, a colon
 * and the code's name, or from the name alone. Constructors with a cause keep it and pass text on
 * only when text is given. Every field can still be changed through its setter after construction.
 */
package com.peltevo.healthcenter.exception;

public class BusinessException extends Exception {
    
	private static final long serialVersionUID = 8325981074170588363L;
	private ErrorCode errCode;
    private String errMsg;
    /**
     * Starts as GENERIC; only the constructor that takes an ErrorType, the constructor that
     * delegates to it, or the setter changes it.
     */
    private ErrorType errorType = ErrorType.GENERIC;
    private Object refData;
     
    /**
     * The Throwable message comes from the cause here, so errMsg stays null and getErrMsg returns
     * null.
     */
    public BusinessException(Throwable e, ErrorCode errCode) {
        super(e);
        this.errCode = errCode;
    }
    
    public BusinessException(Throwable e, ErrorCode errCode, Object refData) {
        super(e);
        this.errCode = errCode;
        this.refData = refData;
    }
    
    public BusinessException(Throwable e, ErrorCode errCode, String errMsg) {
        super(errMsg, e);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * errCode must not be null, since toString is called on it; e.g. (DATA_NOT_EXIST, "x") gives
     * the message "x:DATA_NOT_EXIST".
     */
    public BusinessException(ErrorCode errCode, String errMsg) {
        super(errMsg + ":" + errCode.toString());
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
    
    public BusinessException(ErrorCode errCode, String errMsg, Object refData) {
        super(errMsg + ":" + errCode.toString());
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.refData = refData;
    }
    
    public BusinessException(ErrorCode errCode, String errMsg, ErrorType errorType) {
        super(errMsg + ":" + errCode.toString());
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errorType = errorType;
    }
    
    public BusinessException(ErrorCode errCode) {
        super(errCode.toString());
        this.errCode = errCode;
    }
    
    public BusinessException(ErrorCode errCode, Object refData) {
        super(errCode.toString());
        this.errCode = errCode;
        this.refData = refData;
    }

    /**
     * Delegates so that the message is the code's name alone, then replaces the default type.
     */
    public BusinessException(ErrorCode code, ErrorType errorType) {
    	this(code);
    	this.errorType = errorType;
    }

	public ErrorCode getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
	
	public ErrorType getErrorType(){
		return this.errorType;
	}

	public Object getRefData() {
		return refData;
	}

	public void setErrCode(ErrorCode errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	public void setRefData(Object refData) {
		this.refData = refData;
	}
	
	
	
	
}
