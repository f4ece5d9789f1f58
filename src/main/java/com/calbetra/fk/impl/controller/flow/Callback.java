package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.state.ControllerResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * The continuation of a controller process: a method of the controller, found by name, with the
 * arguments it is to be called with. For example processOk goes on in processOkPt2.
 */
public class Callback {

    private Method method;
    private Object[] args;

    public Callback(Method method, Object... args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Calls the method on the controller. The continuation methods are usually protected, so
     * access checks are suppressed. A checked exception of the method comes back wrapped in an
     * UndeclaredThrowableException.
     */
    public ControllerResponse invoke(Controller controller) {
        try {
            method.setAccessible(true);
            return (ControllerResponse) method.invoke(controller, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new UndeclaredThrowableException(cause, "continuation " + method.getName() + " failed");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("continuation " + method.getName() + " cannot be called", e);
        }
    }
}
