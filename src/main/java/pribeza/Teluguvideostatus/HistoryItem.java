/*
 * A Serializable bean, so it can travel as an Intent extra, as VideoloadActivity and
 * HistoryAdapter use it. Every field starts as an empty string, so an unset one reads "" rather
 * than null, though a setter can still store null.
 */
package pribeza.Teluguvideostatus;

import java.io.Serializable;

/**
 * One video as the lists, the search and the watch history hold it.
 */
public class HistoryItem implements Serializable {
    private String id = "";
    /**
     * The name appended to the "V_Prelink" address when the video is played.
     */
    private String video = "";
    /**
     * Stored in the history row and shown as the row image by the list adapters.
     */
    private String thumbnail = "";
    private String imageId = "";
    private String albumImage = "";
    /**
     * The image name the search results show.
     */
    private String videoThumb = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }
}
