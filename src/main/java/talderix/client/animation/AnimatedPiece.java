/*
 * Plays a fixed image sequence for a board piece on its own thread. The thread asks the animator
 * to repaint, sleeps, then advances the shared frame index. At the end it wraps to the first frame
 * when repeating; otherwise it stops and reports completion to the animator. getSymbol reads the
 * same index to pick the image drawn.
 */
package talderix.client.animation;

import talderix.client.Piece;
import talderix.client.Position;

import java.awt.Image;

public class AnimatedPiece extends Piece {

  Image[] frames;
  int delayBetweenFrames;
  boolean repeat;

  Animator animator;
  int currentFrame;
  Thread animationThread;

  public AnimatedPiece(int id, Position pos, String name, String type,
                       Image[] frames, int delay, boolean repeat,
                       Animator animator) {
    super(id, pos, name, type);
    this.frames = frames;
    delayBetweenFrames = delay;
    this.repeat = repeat;

    this.animator = animator;

    animationThread = new Thread() {
      public void run () {
        while (currentFrame < frames.length) {
          animator.repaintAnimation(AnimatedPiece.this);
          try { Thread.sleep(delayBetweenFrames); } catch (Exception e) {}
          currentFrame++;

          if (currentFrame >= frames.length) {
            // read the field, since stopAnimation() may clear it while running
            if (AnimatedPiece.this.repeat) {
              currentFrame = 0;
            } else {
              stopAnimation();
            }
          }
        }
      }

    };

  }

  public Image getSymbol() {
    // Clamps to the last frame once the index has run past the end, e.g. with five frames a
    // stopped piece shows frames[4].
    if (currentFrame >= frames.length) {
      return frames[frames.length-1];
    } else {
      return frames[currentFrame];
    }
  }

  /**
   * A Thread can be started only once, so each piece can be animated only once.
   */
  public void startAnimation() {
    currentFrame = 0;
    animationThread.start();
  }

  public void stopAnimation() {
    repeat = false;
    currentFrame = frames.length;
    animator.animationDone(this);
  }


}
