/*
 * Fixes the identifier type of BaseIdModel to String for the models that extend it.
 */
package com.dorrerio.model.base;

public abstract class BaseStringIdModel extends BaseIdModel<String> {

}
