package com.welvilio.gson;

import java.lang.reflect.Type;

/**
 * Defines an instance creator for objects that will be used during deserialization of an object
 * <p/>
 * <p>
 * This interface <b>does not</b> need to be implemented for objects that define a
 * no-args constructor. However, if a class defines a custom constructor,
 * then you can define an instance and it will be used during deserialization.
 * <p/>
 */
public interface InstanceCreator<T> {
    /**
     * Invoked during deserialization to create an instance of the specified type.
     * <p/>
     *
     * @param type the parameterized T represented as a {@link Type}.
     * @return an instance of T.
     */
    public T createInstance(Type type);
}
