// Stand-in for ijkplayer's player interface (ijkplayer is served by no registry): what a player hands to its
// prepared and completion listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
