package talderix.client.animation;

/** Whoever shows an AnimatedPiece: told of each frame and of the end. */
public interface Animator {
  /**
   * Called for each frame of ap.
   */
  public void repaintAnimation(AnimatedPiece ap);

  /**
   * Called once ap has finished.
   */
  public void animationDone(AnimatedPiece ap);
}
