package com.tencent.ticsaas.core.user;

/**
 * A user as listed in a user list page.
 */
public class UserInfo extends BaseUserInfo {
}
