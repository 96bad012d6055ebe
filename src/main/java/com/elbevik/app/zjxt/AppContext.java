/*
 * Application context that inherits all its behaviour from BaseAppContext and adds nothing.
 */
package com.elbevik.app.zjxt;

import com.elbevik.app.zjxt.common.BaseAppContext;

public class AppContext extends BaseAppContext {

}
