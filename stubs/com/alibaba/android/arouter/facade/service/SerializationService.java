// Stand-in for ARouter (arouter-api): the provider type through which the router turns extras
// into objects. The generated injectors only look it up; the app registers none, so the router
// hands out null for it, as ARouter does for a missing provider.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Empty here; ARouter declares conversion methods.
 */
public interface SerializationService extends IProvider {
}
