/*
 * Unchecked exception type that adds no message, cause or fields of its own.
 */
package com.pelvivel.ui.animation.error;

public class AnimationException extends RuntimeException{
}
