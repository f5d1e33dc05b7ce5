/*
 * Three account states: alive, deleted or suspended.
 */
package app.state;

public enum AccountStatus {
  ALIVE,
  DELETED,
  SUSPENDED
}
