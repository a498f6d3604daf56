package nl.telmelia.player.library.npotag;

public final class R {
  private R() {
  }
}
