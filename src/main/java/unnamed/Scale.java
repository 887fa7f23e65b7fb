package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks fields and types with a numeric value that is readable at runtime. */
@Documented

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE })
public @interface Scale {

  /**
   * Returns the value attached to the annotated element.
   */
  double value();

}
