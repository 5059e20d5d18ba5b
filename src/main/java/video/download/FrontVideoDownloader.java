/*
 * Downloads only the front-perspective video, saved as the name followed by "_front.mp4".
 */
package video.download;

public final class FrontVideoDownloader extends ServerVideoDownloader {
    @Override
    protected String[] getSuffixes() {
        return new String[]{"_front"};
    }
}
