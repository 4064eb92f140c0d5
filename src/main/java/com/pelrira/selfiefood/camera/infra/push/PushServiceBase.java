/*
 * Gives push classes a shared push logger and one static TokenRegistrar instance.
 */
package com.pelrira.selfiefood.camera.infra.push;

import unnamed.Logger;
import unnamed.LoggerFactory;

public abstract class PushServiceBase {

    protected static final Logger LOG = LoggerFactory.PUSH;

    public static TokenRegistrar registrar = new TokenRegistrar();

    public PushServiceBase(){
    }
}
