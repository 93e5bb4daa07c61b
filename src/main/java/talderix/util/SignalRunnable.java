package talderix.util;

/** A Runnable that a SignalThread runs; it polls its thread's signals. */
public interface SignalRunnable extends Runnable {
}
