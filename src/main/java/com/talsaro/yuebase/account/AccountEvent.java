/*
 * Declares an empty account event type with no fields or behavior.
 */
package com.talsaro.yuebase.account;

public class AccountEvent {
}
