// Stand-in for GSYVideoPlayer's ExoPlayer module (tv.danmaku.ijk.media.exo2), which is not served on
// Maven Central. Only names the engine for PlayerFactory.setPlayManager; the GSY stand-in plays
// everything through android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
