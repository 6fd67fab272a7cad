/*
 * Field annotation kept at run time so reflection can read it; message carries the text for a
 * failed check.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@TypeMarkerAnnotation
public @interface FieldValidation {

    /**
     * @return 验证失败信息.
     */
    String message() default "";
}
