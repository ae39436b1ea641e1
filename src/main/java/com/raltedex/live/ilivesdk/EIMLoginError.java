/*
 * Event carrying the error code and message of a failed login.
 */
package com.raltedex.live.ilivesdk;

/**
 * 登录失败事件
 */
public class EIMLoginError
{
    public int errCode;
    public String errMsg;
}
