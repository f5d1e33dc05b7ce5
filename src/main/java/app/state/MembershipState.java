/*
 * Two membership states: joined or not joined to something.
 */
package app.state;

public enum MembershipState {
  JOINED,
  NOT_JOINED
}
