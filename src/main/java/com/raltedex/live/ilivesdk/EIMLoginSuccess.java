package com.raltedex.live.ilivesdk;

/**
 * 登录成功事件
 */
public class EIMLoginSuccess
{
}
