package com.talnora.google.base;

import java.io.Serializable;

/**
 * Base of the beans that the push modules (local push, user push, language, switches) take.
 */
public class EfunFirebaseBean implements Serializable {

    protected EfunFirebaseBean() {
    }
}
