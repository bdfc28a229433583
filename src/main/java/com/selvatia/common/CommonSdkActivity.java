/*
 * Declares the platform SDK operations each concrete activity must supply (login, pay, quit,
 * logout, account switch, role data, free-form messages and URL opening) on top of
 * CommonActivity's lifecycle forwarding and Unity bridge.
 */
package com.selvatia.common;

public abstract class CommonSdkActivity extends CommonActivity
{
	public abstract void CallLogin(String msg);

	public abstract void CallPay(String msg);

	public abstract void CallQuit(String msg);
	
	public abstract void CallLogout(String msg);
	
	public abstract void SwitchAccount();

	public abstract String GetGameName();
	
	public abstract void SubmitRoleData(String msg);
	
	public abstract void CallUnityToPlatform(String msg);
	
	public abstract void OpenURL(String url, String title, String updateTip);
}
