/*
 * Declares no members at all; an instance is distinguished purely by its class.
 */
package com.dorrerio.carwash.user.entities;

public class ExchangeCodeSuccessEvent {
}
