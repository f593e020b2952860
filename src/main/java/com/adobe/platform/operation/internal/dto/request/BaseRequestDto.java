/*
 * Turns a request DTO into its JSON body with one ObjectMapper shared by all subclasses, and wraps
 * any Jackson failure in an SdkException.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.exception.SdkException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class BaseRequestDto {

    @JsonIgnore
    private static ObjectMapper objectMapper = new ObjectMapper();

    @JsonIgnore
    public String getContentAsString() {
        try {
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new SdkException("Json conversion failed while creating request body for object ! Aborting", e);
        }
    }

    @Override
    public String toString() {
        return " RequestDto {}";
    }

}
