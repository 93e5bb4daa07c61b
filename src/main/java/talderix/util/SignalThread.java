package talderix.util;

/**
  * <p>
  *  The basis for all of the future threads that <code>SignalRunnable</code>s will run in.
  * </p>
  * <p>
  *  Signals are non-blocking.  They set a Thread's "signal" flag to a specific value.
  *  Worker threads will poll their own signal flags and if the read result is not the
  *  no-signal value (<code>Integer.MAX_VALUE</code>) then the thread will invoke the
  *  appropriate handler function.
  * </p>
 **/
public class SignalThread extends Thread implements SignalRunnable {
	/**
	  * The signal that is pending for processing by this thread.  This can only be set by
	  * sendSignal() and only be read/cleared by the thread in question.
	  * <code>Integer.MAX_VALUE</code> means no signal is pending.
	 **/
	private int pendingSignal = Integer.MAX_VALUE;
	
	public SignalThread()
		{ super(); }
	/** 
	  * <p>
	  *   Creates a <code>Thread</code> with the given <code>SignalRunnable</code>
	  * </p>
	  * @param target a <code>SignalRunnable</code> object whose "run" method gets called.
	  **/
	public SignalThread(SignalRunnable target)
		{ super(target); }
	/**
	  * <p>
	  *   Creates a <code>Thread</code> with the given <code>SignalRunnable</code>
	  *   and the given name.
	  * </p>
	  * @param target a <code>SignalRunnable</code> object whose "run" method gets called.
	  * @param name the name of the new thread
	  **/
	public SignalThread(SignalRunnable target, String name)
		{ super(target, name); }
	/** 
	  * <p> 
	  *  Creates a <code>Thread</code> with the given name.
	  * </p>
	  * @param name the name of the new thread
	  **/
	public SignalThread(String name)
		{ super(name); }
	/**
	  * <p>
	  *   Creates a <code>Thread</code> with the given <code>SignalRunnable</code>
	  *   in the given <code>ThreadGroup</code>
	  * </p>
	  * @param group the <code>ThreadGroup</code> that the new <code>Thread</code> will be a part of.
	  * @param target a <code>SignalRunnable</code> object whose "run" method gets called.
	  **/
	public SignalThread(ThreadGroup group, SignalRunnable target)
		{ super(group, target); }
	/**
	  * <p>
	  *   Creates a <code>Thread</code> with the given <code>SignalRunnable</code>
	  *   in the given <code>ThreadGroup</code> with the given name.
	  * </p>
	  * @param group the <code>ThreadGroup</code> that the new <code>Thread</code> will be a part of.
	  * @param target a <code>SignalRunnable</code> object whose "run" method gets called.
	  * @param name the name of the new thread
	  **/
	public SignalThread(ThreadGroup group, SignalRunnable target, String name)
		{ super(group, target, name); }
	/**
	  * <p>
	  *   Creates a <code>Thread</code> in the given <code>ThreadGroup</code> with the given name.
	  * </p>
	  * @param group the <code>ThreadGroup</code> that the new <code>Thread</code> will be a part of.
	  * @param name the name of the new thread
	  **/
	public SignalThread(ThreadGroup group, String name)
		{ super(group, name); } 

	public void sendSignal(int signal) {
	    synchronized(this) {
			// the lowest-numbered pending signal wins
			pendingSignal = Math.min(pendingSignal, signal);
	    }
		interrupt();
	}

	public static SignalThread current()
			throws ClassCastException { return (SignalThread) Thread.currentThread(); }
	
	// If several signals are sent before the thread polls, only the lowest one is kept.
	public static int signalPending()
			{ try {
					SignalThread self = current();
					synchronized(self) {
						return self.pendingSignal;
					}
			  } catch(ClassCastException e) { return Integer.MAX_VALUE; }
	}
	public static void clearSignal() 
			{ try {
					SignalThread self = current();
					synchronized(self) {
						self.pendingSignal = Integer.MAX_VALUE;
					}
			  } catch(ClassCastException e) {}
	}
	/**
	  * Handles the pause signal (4): sleeps while it is pending, then clears signal 3 if pending.
	 **/
	public static void pauseHandler() {
		while(signalPending() == 4)
			try { Thread.sleep(Math.round(1000*60*(Math.random()+1))); } // wait one to two minutes
			catch(InterruptedException e) {}

		if(signalPending() == 3) {
			clearSignal();
		}
	}
}
