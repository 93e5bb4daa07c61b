package talderix.game.dke;

/** A unit of the war game, as the server keeps it; Def's rules take it. */
public class WarUnit {
}
