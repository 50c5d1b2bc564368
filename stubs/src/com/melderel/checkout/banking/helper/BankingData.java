package com.melderel.checkout.banking.helper;

/**
 * Stands in for the Melderel checkout SDK's BankingData, the bank details its e-banking and
 * mobile-banking screens pass around. The app only names this type in the SDK's banking
 * interfaces and never builds or reads one, so it carries no members.
 */
public final class BankingData {
}
