/*
 * Four verification states, with NONE and UNDEFINED kept distinct.
 */
package app.state;

public enum VerificationState {
  NONE,
  APPROVAL,
  CODE,
  UNDEFINED
}
