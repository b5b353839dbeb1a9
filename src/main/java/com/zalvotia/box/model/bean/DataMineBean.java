/*
 * An empty class with no fields or methods of its own.
 */
package com.zalvotia.box.model.bean;

public class DataMineBean {
}
