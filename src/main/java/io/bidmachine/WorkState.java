/*
 * Two-value state: Idle or Busy.
 */
package io.bidmachine;

enum WorkState {
    Idle,
    Busy
}
