/*
 * Wraps caught exceptions with a type code that callers turn into a localized toast, and also
 * serves as an uncaught-exception handler. Static factories classify a cause by its class into
 * network, socket, HTTP, JSON, IO or run-time codes, and makeToast maps each code to a string
 * resource. The handler instance keeps the earlier default handler and passes a crash on to it
 * when no activity is available. The HTTP status shown in toasts lives in one static field shared
 * by all instances.
 */
package com.elbevik.app.library.support.exception;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.CrashReporter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 *
 * 异常处理类
 */
 public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
	 
	 
	 /**
	  * One of the TYPE_ constants; it stays 0 for the handler instance, which never sets it.
	  */
	 private int code ;
	 
	 /** http状态码 ***/
     private static int httpStatusCode = 200;
	 
	    /**网络异常**/
	    public final static int TYPE_NETWORK	= 0x01;
	    /**socket异常***/
	    public final static int TYPE_SOCKET	= 0x02;
	    /** http异常 ***/
	    public final static int TYPE_HTTP_CODE	= 0x03;
	    /**http请求异常*/
	    public final static int TYPE_HTTP_ERROR	= 0x04;
	    /** json解析异常 **/
	    public final static int TYPE_JSON	= 0x05;
	    /**IO异常**/
	    public final static int TYPE_IO		= 0x06;
		/** 未知应用程序异常 **/
	    public final static int TYPE_RUN	= 0x07;
	 
	    /**
	     * Set only by the no-arg constructor, so only getAppExceptionHandler instances forward
	     * crashes.
	     */
	    private Thread.UncaughtExceptionHandler handler;

	    private AppException(){
	        // Captures the default handler in place at construction so crashes can be chained to
	        // it later.
	        handler = Thread.getDefaultUncaughtExceptionHandler();
	    }

	    
	    private AppException(int code , Exception excp) {
	        super(excp);
	        this.code = code;
	    }


        private AppException(int code , int statusCode , Exception excp) {
            super(excp);
            this.code = code;
            // Overwrites the static status for every instance. makeToast with TYPE_HTTP_CODE shows
            // whichever value was stored last, or 200 if none was.
            httpStatusCode = statusCode;
        }
	    
	    public int getCode()
        {
            return this.code;
        }
	    
	    /**
	     * Toast提示Code错误
	     */
	    public static boolean makeToast(Context context,int ex ){
	    	// Each known code shows a short toast and returns true; codes outside
	    	// TYPE_NETWORK..TYPE_RUN return false so the caller can fall back.
	    	switch (ex) {
			case TYPE_NETWORK:
					Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_SOCKET:
				Toast.makeText(context, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
				break;
            case TYPE_HTTP_CODE:
                // Example: after http(0, 404), the string resource is formatted with 404.
                Toast.makeText(context, context.getString(R.string.http_status_code_error,httpStatusCode), Toast.LENGTH_SHORT).show();
                break;
			case TYPE_HTTP_ERROR:
				Toast.makeText(context, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_JSON:
				Toast.makeText(context, R.string.json_parser_failed, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_IO:
				Toast.makeText(context, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_RUN:
				Toast.makeText(context, R.string.app_run_code_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				return false;
			}
	    	
	    	return true;
	    }
        
        
        /**
         * 获取Http异常类
         * @param statusCode http状态码
         * @return
         */
        public static AppException http(int code,int statusCode){
            // Always yields TYPE_HTTP_CODE with no cause attached, and records statusCode in the
            // shared static field.
            return new AppException(TYPE_HTTP_CODE ,statusCode, null);
        }
	 

	    /**
	     * 获取HTTP异常类
	     * @param e exception
	     * @return
	     */
	    public static AppException http(Exception e){
	        return new AppException(TYPE_HTTP_ERROR , e);
	    }
	 

	    /**
	     * 获取Socket异常
	     * @param e exception
	     * @return
	     */
        public static AppException socket(Exception e){
            return new AppException(TYPE_SOCKET, e);
        }
	 

	    /**
	     * 获取Json异常类
	     * @param e exception
	     * @return
	     */
	    public static AppException json(Exception e){
	        return new AppException(TYPE_JSON , e);
	    }
	 

	    /**
	     *  获取IO异常类
	     * @param e exception
	     * @return
	     */
	    public static AppException io(Exception e){
	        // UnknownHostException is also an IOException, so these classes are tested first to
	        // count as network errors. Other IOExceptions become TYPE_IO, and anything else
	        // becomes TYPE_RUN.
	        if(e instanceof UnknownHostException || e instanceof ConnectException){
	            return new AppException(TYPE_NETWORK, e);
	        }else if(e instanceof IOException){
	            return new AppException(TYPE_IO, e);
	        }
	        return run(e);
	    }
	    
	    /**
	     * 获取网络异常类
	     * @param e exception
	     * @return
	     */
	    public static AppException network(Exception e){
	        // ConnectException extends SocketException, so this check comes first. Other socket
	        // failures become TYPE_SOCKET, and everything else becomes TYPE_HTTP_ERROR.
	        if(e instanceof UnknownHostException || e instanceof ConnectException){
	            return new AppException(TYPE_NETWORK, e);
	        }else if(e instanceof SocketException){
	            return socket(e);
	        }
	        return http(e);
	    }
	    

	    /**
	     * 获取运行时异常类
	     * @param e exception
	     * @return
	     */
	    public static AppException run(Exception e){
	        return new AppException(TYPE_RUN, e);
	    }


	    public static AppException getAppExceptionHandler() {
	        // Each call builds a new handler instance that captures the current default handler.
	        return new AppException();
	    }
	 

	    /**
	     * 捕获异常
	     */
	    @Override
	    public void uncaughtException(Thread thread, Throwable ex) {
	        // Falls back to the captured handler only when this one declines, such as when there
	        // is no current activity.
	        if (!handleUncaught(ex) && handler != null) {
	            handler.uncaughtException(thread, ex);
	        }
	    }
	    
	    
	    private boolean handleUncaught(Throwable ex) {
	    	if (ex == null) {
                return false;
            }
	    	
	    	// The current activity is the Context for the report; without one, the crash is left
	    	// to the captured handler.
	    	final Activity activity = AppActivityStack.getInstance().currentActivity();
	    	if (activity == null) {
                return false;
            }else {
				final Throwable throwable = ex;
				// The report is built and saved on a new thread, and the method returns true at
				// once, so the captured handler is not called.
				new Thread(){
					@Override
					public void run() {
						// Looper.prepare gives this thread a message queue so code that needs a
						// Looper can run on it; Looper.loop then blocks, keeping the thread alive
						// to process those messages.
						Looper.prepare();
						String reportBody = CrashReporter.buildCrashReport(activity, throwable);
						CrashReporter.saveCrashLog(activity.getPackageName(), reportBody,throwable);
						Looper.loop();
					}
				}.start();
			}
	    	
	    	return true;
	    }



}
