/*
 * Empty marker interface for presenters; it declares no methods.
 */
package com.talnora.tc.modules.base;

public interface BasePresenter {
}
