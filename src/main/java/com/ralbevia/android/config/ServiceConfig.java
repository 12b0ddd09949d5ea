package com.ralbevia.android.config;

/**
 * 
 * 服务配置
 *
 */
public final class ServiceConfig {
	private static String getAppId = "YOUR_ACCESS_ID";
	private static String getAppSecret ="YOUR_APP_SECRET";
	private static String getSignKey = "YOUR_SIGN_KEY";
	private static String getServiceUser = "fw";
	private static String getNamespace = "http://biz.communication.service.app.example";
	private static String getOperation = "handleRequest";
	private static String getWsdlUrl = "http://203.0.113.10:5896/app.service/services/TerminalService?wsdl";
	private static String getBackupWsdlUrl = "http://203.0.113.10:18087/app.service/services/TerminalService?wsdl";
	
	public static String getAppId() {
		return getAppId;
	}

	public static String getAppSecret() {
		return getAppSecret;
	}

	
	public static String getServiceUser() {
		return getServiceUser;
	}

	public static String getNamespace() {
		return getNamespace;
	}

	public static String getOperation() {
		return getOperation;
	}

	public static String getWsdlUrl() {
		return System.getProperty("service.wsdl", getWsdlUrl);
	}

	
}
