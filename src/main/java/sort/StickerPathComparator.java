package sort;

import com.galritec.chatomat.model.Gif;

import java.util.Comparator;
import java.util.List;

/**
 * Orders gifs by where their id stands in the recent sticker list, most recent (last in the list)
 * first. Gifs not in the list (index -1) come last.
 */
public final class StickerPathComparator implements Comparator<Gif> {
    public final List<String> stickerPaths;

    public StickerPathComparator(List<String> stickerPaths) {
        this.stickerPaths = stickerPaths;
    }

    @Override
    public final int compare(Gif first, Gif second) {
        return Integer.compare(stickerPaths.indexOf(second.getId()), stickerPaths.indexOf(first.getId()));
    }
}
