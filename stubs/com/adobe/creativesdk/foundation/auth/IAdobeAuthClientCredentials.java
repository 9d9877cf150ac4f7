package com.adobe.creativesdk.foundation.auth;

/**
 * Stand-in for the Adobe Creative SDK's client credentials (not served here), which
 * MainApplication implements.
 */
public interface IAdobeAuthClientCredentials {

	String getClientID();

	String getClientSecret();
}
