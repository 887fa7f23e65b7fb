/*
 * Runtime-visible marker for types and fields that names an adapter class, with a nullSafe flag
 * that defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为字段注册TypeAdapter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAdapterBinding {
    boolean nullSafe() default true;

    Class<?> value();
}
