package com.calbevel.mvpannotation;

import java.lang.annotation.Annotation;

/**
 * Finds the annotation that a class declares or inherits from a superclass.
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /**
     * Returns the annotation of the given type on clazz or its nearest superclass that has it, or
     * null when none has it.
     */
    public static <A extends Annotation> A findAnnotation(Class<?> clazz, Class<A> annotationType) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            A annotation = type.getAnnotation(annotationType);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }
}
