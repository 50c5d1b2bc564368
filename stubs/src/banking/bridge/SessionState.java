package banking.bridge;

/**
 * Stands in for the Melderel checkout SDK's SessionState, the state of a banking or wallet checkout session. The app only names this type in the SDK's
 * BankingBridge interface and never builds or reads one, so it carries no members.
 */
public final class SessionState {
}
