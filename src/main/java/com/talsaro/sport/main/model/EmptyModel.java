/*
 * A class with no fields or methods, so its instances hold no data.
 */
package com.talsaro.sport.main.model;

public class EmptyModel {

}
