package com.elbevik.app.zjxt.common.callback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限结果回调：EasyPermissions 把系统结果分发到 onPermissionsGranted / onPermissionsDenied
 */
public interface PermissionCallback extends EasyPermissions.PermissionCallbacks {
}
