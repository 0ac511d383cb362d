/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.elretor.dajkapp.bean;

public class SelectKeshiEntity {
}
