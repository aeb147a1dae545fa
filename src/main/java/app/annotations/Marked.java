/*
 * Marker with no elements; applies to parameters, methods and fields only.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD })
public @interface Marked {
}
