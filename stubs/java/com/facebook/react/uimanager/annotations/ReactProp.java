// Stand-in for React Native's ReactProp annotation (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view manager's setter `(view, value)` for the JS prop `name`. ViewManager.updateProperties
 * calls it; a boolean prop set to null gets defaultBoolean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();

    boolean defaultBoolean() default false;
}
