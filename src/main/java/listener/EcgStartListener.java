package listener;

/**
 * Lets a screen or list start a measurement on its host. Each host implements only the members it
 * handles: ConnectorInfoActivity starts the ECG, StressActivity the fitness measurement, and
 * FeatureFragment asks for GPS (pendingAction is the measurement tile to open once GPS is on).
 */
public interface EcgStartListener {

    default void startEcg() {
    }

    default void startFitness() {
    }

    default void onGpsRequired(int pendingAction) {
    }

    default void onEcgStart() {
    }

    default void onStateChanged(int newStateId) {
    }
}
