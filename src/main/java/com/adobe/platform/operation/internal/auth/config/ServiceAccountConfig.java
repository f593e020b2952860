/*
 * Holds the service account credentials read from a JSON document with snake_case keys, and checks
 * them before they are used for the IMS access token. Callers build an instance with loadFromJson
 * and then call validate, because neither the constructor nor loadFromJson rejects blank fields.
 */
package com.adobe.platform.operation.internal.auth.config;

import com.adobe.platform.operation.internal.GlobalConfig;
import com.adobe.platform.operation.internal.util.JsonUtil;
import com.adobe.platform.operation.internal.util.StringUtil;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.constraints.NotBlank;

/**
 * Extra JSON keys are ignored instead of failing deserialization, and null fields are left out
 * when the object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAccountConfig {

	/**
	 * This field has no blank check because the constructor always gives it a value.
	 */
	private String imsBaseUri;

	@NotBlank(message = "client_id must not be blank")
	private String clientId;

	@NotBlank(message = "client_secret must not be blank")
	private String clientSecret;

	@NotBlank(message = "private_key must not be blank")
	private String privateKey;

	@NotBlank(message = "claim must not be blank")
	private String claim;

	@NotBlank(message = "issuer must not be blank")
	private String issuer;

	@NotBlank(message = "subject must not be blank")
	private String subject;

	/**
	 * Missing JSON keys arrive here as null and are stored unchanged, so only validate reports
	 * them.
	 */
	@JsonCreator
	public ServiceAccountConfig(
			@JsonProperty("ims_base_uri") String imsBaseUri,
			@JsonProperty("client_id") String clientId, 
			@JsonProperty("client_secret") String clientSecret,
			@JsonProperty("private_key") String privateKey, 
			@JsonProperty("claim") String claim, 
			@JsonProperty("issuer") String issuer, 
			@JsonProperty("subject") String subject) {
		
		// A null or blank URI falls back to the global default, so an explicit value in the JSON
		// overrides it.
		if(StringUtil.isBlank(imsBaseUri)) {
			this.imsBaseUri = GlobalConfig.getImsBaseUri();
		}else {
			this.imsBaseUri = imsBaseUri;
		}
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.privateKey = privateKey;
		this.claim = claim;
		this.issuer = issuer;
		this.subject = subject;
	}

	
	/**
	 * Deserialization is handed to JsonUtil, and the result is not validated here.
	 */
	public static ServiceAccountConfig loadFromJson(String jsonString) {
		return JsonUtil.deserializeJsonString(jsonString, ServiceAccountConfig.class);
	}
	
	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getClaim() {
		return claim;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getSubject() {
		return subject;
	}

	public String getImsBaseUri() {
		return imsBaseUri;
	}
	
	/**
	 * 'Validate' is used to check the user provided service account data, which will be used to generate the IMS access
	 * token.
	 */
	public void validate() {
		ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
		Validator validator = factory.getValidator();
		// Every @NotBlank field is checked on this instance, and the factory is closed once the
		// violations are collected.
		Set<ConstraintViolation<Object>> violations = validator.validate(this);
		factory.close();
		if (violations != null && !violations.isEmpty()) {
			// If client_id and subject are both blank, the message joins both texts with "; ", in
			// the set's iteration order.
			String message = violations.stream().map(v -> v.getMessage()).collect(Collectors.joining("; "));
			throw new IllegalArgumentException(message);
		}
	}
}
