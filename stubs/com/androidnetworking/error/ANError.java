// Stand-in for Fast Android Networking (com.androidnetworking): the error a request reports. Not the library.
package com.androidnetworking.error;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    private String errorBody;
    private int errorCode = 0;
    private String errorDetail;

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public String getErrorDetail() { return errorDetail; }
    public void setErrorDetail(String errorDetail) { this.errorDetail = errorDetail; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorBody() { return errorBody; }
    public void setErrorBody(String errorBody) { this.errorBody = errorBody; }
}
