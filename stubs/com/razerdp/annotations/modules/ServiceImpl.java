// Stand-in for the service-registry annotation library that marks the shell's module and service
// classes (no registry serves it). It only marks a class; AdConfigHolder creates the modules.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
