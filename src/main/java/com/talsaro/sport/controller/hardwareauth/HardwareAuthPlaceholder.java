/*
 * Empty package-private class with no members.
 */
package com.talsaro.sport.controller.hardwareauth;

class HardwareAuthPlaceholder {}
