/*
 * Each constant holds a base URL, a second URL and a secret; getServerUrl returns the second
 * value, cdnUrl, not the base URL.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

/**
 * Api server enum, representing environments to access server
 */
public enum ServerEnvironment {
  ALPHA(
      "",
      "",
      ""),

  BETA(
      "http://127.0.0.1:18080/",
      "http://127.0.0.1:18080",
      ""),

  STAGE(
      "",
      "",
      ""),

  REAL(
      "https://server.example",
      "",
      "");

  private String baseUrl;

  private String cdnUrl;

  private String secret;

  ServerEnvironment(final String baseUrl, final String cdnUrl, final String secret) {
    this.baseUrl = baseUrl;
    this.cdnUrl = cdnUrl;
    this.secret = secret;
  }

  public final String getBaseUrl() {
    return baseUrl;
  }

  public final String getServerUrl() {
    return cdnUrl;
  }

  public final String getSecret() {
    return secret;
  }
}
