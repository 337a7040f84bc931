/*
 * Mutable box for one value of type T, read and replaced through its getter and setter.
 */
package com.velmetor.fastcharger.info;

public class Holder<T> {

    private T value;

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
