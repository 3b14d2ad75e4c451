package com.congle7997.google_iap;

/**
 * Stand-in for a billing library that no registry serves. Nothing calls it, so it has no members
 * and nothing is ever paid for.
 */
public class BillingSubs {
}
