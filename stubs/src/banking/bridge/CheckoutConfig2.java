package banking.bridge;

/**
 * Stands in for the Melderel checkout SDK's CheckoutConfig2, the checkout configuration a banking or wallet session was opened with. The app only names this type in the SDK's
 * BankingBridge interface and never builds or reads one, so it carries no members.
 */
public final class CheckoutConfig2 {
}
