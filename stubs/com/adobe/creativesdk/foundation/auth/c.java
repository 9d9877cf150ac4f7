package com.adobe.creativesdk.foundation.auth;

/**
 * Stand-in for the Adobe Creative SDK's client credentials (not served here), under the short name
 * MainApplication implements: a() the client id, b() the client secret.
 */
public interface c {

	String a();

	String b();
}
