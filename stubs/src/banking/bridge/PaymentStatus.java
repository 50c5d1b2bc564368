package banking.bridge;

/**
 * Stands in for the Melderel checkout SDK's PaymentStatus, the payment state a banking or wallet session reports. The app only names this type in the SDK's
 * BankingBridge interface and never builds or reads one, so it carries no members.
 */
public final class PaymentStatus {
}
