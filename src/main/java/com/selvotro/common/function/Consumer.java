package com.selvotro.common.function;

/**
 * Operation that accepts a single input value.
 *
 * @param <T> The type of the input where the accept is taking place.
 */
public interface Consumer<T> {
    /**
     * Accepts an object with whatever operation needed.
     *
     * @param value The object to be accepted by the consumer.
     */
    void accept(T value);
}
