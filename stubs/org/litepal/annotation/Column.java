// Stand-in for LitePal's org.litepal.annotation.Column (LitePal is not served by any registry).
// Only the member the app uses: ignore = true keeps a field out of the table.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** When true the field is not a column of the table. */
    boolean ignore() default false;
}
