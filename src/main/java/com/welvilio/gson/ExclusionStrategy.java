package com.welvilio.gson;

/**
 * A strategy definition that is used to decide whether a field or class should be excluded or not during the process of
 * serialization and deserialization of objects.
 */
public interface ExclusionStrategy {
  /**
   * @param f the class fields that should be included or excluded from
   * serialization and deserialization.
   * @return {@code true} if the field should be ignored; otherwise {@code false}
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * Method executes for every class encountered.  The class is also subject to the {@code shouldSkipField(FieldAttributes f)} method if it is not excluded.
   *
   * @param clazz the class object that should be included or excluded from
   * serialization and deserialization.
   * @return {@code true} if the class should be ignored; otherwise {@code false}
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
