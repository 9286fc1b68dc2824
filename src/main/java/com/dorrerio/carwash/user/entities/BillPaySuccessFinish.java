/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package com.dorrerio.carwash.user.entities;

public class BillPaySuccessFinish {
}
