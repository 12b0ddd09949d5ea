/*
 * Supplies the fixed connection settings that ApiClient reads: the access identifiers, the service
 * user, the SOAP namespace and operation, and the endpoint.
 */
package com.ralbevia.android.config;

/**
 * 
 * 服务配置
 *
 */
public final class ServiceConfig {
	private static String appId = "YOUR_ACCESS_ID";
	private static String appSecret ="YOUR_APP_SECRET";
	private static String signKey = "YOUR_SIGN_KEY";
	private static String serviceUser = "fw";
	private static String namespace = "http://biz.communication.service.app.example";
	private static String operation = "handleRequest";
	private static String wsdlUrl = "http://203.0.113.10:5896/app.service/services/TerminalService?wsdl";
	private static String backupWsdlUrl = "http://203.0.113.10:18087/app.service/services/TerminalService?wsdl";
	
	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	
	public static String getServiceUser() {
		return serviceUser;
	}

	public static String getNamespace() {
		return namespace;
	}

	public static String getOperation() {
		return operation;
	}

	/**
	 * The system property service.wsdl overrides the built-in endpoint. It is read on every call,
	 * but ApiClient copies the result once per instance.
	 */
	public static String getWsdlUrl() {
		return System.getProperty("service.wsdl", wsdlUrl);
	}

	
}
