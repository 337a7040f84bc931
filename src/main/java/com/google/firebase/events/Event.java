package com.google.firebase.events;

import com.google.firebase.components.Preconditions;

/** Event object carrying a type and a payload. */
public class Event<T> {

  /**
   * Both fields are fixed at construction; there are no setters.
   */
  private final Class<T> type;
  private final T payload;

  /**
   * Constructs a new event using the supplied {@code type} and {@code payload}.
   *
   * @param type the event type.
   * @param payload the event payload.
   */
  public Event(Class<T> type, T payload) {
    this.type = Preconditions.checkNotNull(type);
    this.payload = Preconditions.checkNotNull(payload);
  }

  /** Returns the event payload. */
  public T getPayload() {
    return payload;
  }

  /** Returns the event type. */
  public Class<T> getType() {
    return type;
  }

  @Override
  public String toString() {
    // Yields e.g. Event{type: class java.lang.String, payload: hi}, since a Class prints with a
    // "class " prefix.
    return String.format("Event{type: %s, payload: %s}", type, payload);
  }
}
