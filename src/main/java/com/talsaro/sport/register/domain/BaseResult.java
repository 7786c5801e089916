package com.talsaro.sport.register.domain;

/**
 * Payload of BaseResultRequest.BaseResultCallback; that request sends nothing, so no member is read.
 */
public class BaseResult {
}
