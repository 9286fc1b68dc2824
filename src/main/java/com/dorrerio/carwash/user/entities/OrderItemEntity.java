package com.dorrerio.carwash.user.entities;

/**
 * Row of the order lists: a car order or a shop order.
 */
public interface OrderItemEntity {
}
