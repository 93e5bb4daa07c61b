/*
 * Defines an explosion as a one-shot animated piece whose frames load once per class. The static
 * block loads four images and blocks on a MediaTracker until all have finished, so the first
 * explosion draws complete images.
 */
package talderix.client.animation;

import talderix.client.Position;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

public class Explosion extends AnimatedPiece {

  static Image[] explosionFrames;

  static {
    Toolkit tk = Toolkit.getDefaultToolkit();
    ClassLoader cl = ClassLoader.getSystemClassLoader();

    Image exp1 = tk.createImage(cl.getResource("talderix/client/icons/explosion1.gif"));
    Image exp2 = tk.createImage(cl.getResource("talderix/client/icons/explosion2.gif"));
    Image exp3 = tk.createImage(cl.getResource("talderix/client/icons/explosion3.gif"));
    Image exp4 = tk.createImage(cl.getResource("talderix/client/icons/explosion4.gif"));

    MediaTracker mt = new MediaTracker(new Canvas());
    mt.addImage(exp1, 1);
    mt.addImage(exp2, 2);
    mt.addImage(exp3, 3);
    mt.addImage(exp4, 4);
    try { mt.waitForAll(); } catch (Exception e) {}

    // Five frames at 100 ms each with no repeat, so one explosion lasts about half a second.
    explosionFrames = new Image[] {exp3,exp4,exp3,exp2,exp1};
  }
  
  public Explosion(int id, Position pos, String name, String type, Animator animator) {
    super(id, pos, name, type, explosionFrames, 100, false, animator);
  }
}
