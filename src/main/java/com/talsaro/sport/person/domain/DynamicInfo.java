package com.talsaro.sport.person.domain;

/**
 * One feed of a DynamicInfoPackage page; no caller reads its members.
 */
public class DynamicInfo {
}
