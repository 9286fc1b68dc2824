// Part of the payment library stand-in (com.product.paylibrary cannot be had): no cashier exists here, so every
// payment answers "cancelled by the user" (unpaid). Only a test may switch it to answer "paid".
package com.product.paylibrary;

public final class PayStandIn {

    private static volatile boolean answerPaid;

    private PayStandIn() {
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static boolean isAnswerPaid() {
        return answerPaid;
    }
}
