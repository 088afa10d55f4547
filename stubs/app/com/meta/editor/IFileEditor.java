// Stand-in for the video editor plugin (com.meta.editor.IFileEditor), a dex that the app downloads from its server
// and loads at run time (com.meta.record.util.FileEditorUtil): no video is decoded; a cut copies the clip, a frame
// copies the file.
package com.meta.editor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IFileEditor {

    public interface OnVideoEditorProgressListener {
        void onProgress(int percent);
    }

    /**
     * Writes the part from startMs to endMs beside the video as {name}_{startMs}_{endMs}.mp4 (here the whole file)
     * and returns its path, or null when the video can't be read.
     */
    public String executeCutVideo(String videoFile, long startMs, long endMs, OnVideoEditorProgressListener listener) {
        File in = new File(videoFile);
        File out = new File(in.getParentFile(), in.getName().replaceFirst("\\.mp4$", "") + "_" + startMs + "_" + endMs + ".mp4");
        if (!copy(in, out)) {
            return null;
        }
        listener.onProgress(100);
        return out.getAbsolutePath();
    }

    /** Writes frameCount frames from startMs into frameDir as {n}.jpg (here copies of the file). */
    public boolean executeGetFrame(String fileName, String frameDir, int frameCount, long startMs) {
        new File(frameDir).mkdirs();
        for (int i = 0; i < frameCount; i++) {
            if (!copy(new File(fileName), new File(frameDir, i + ".jpg"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean copy(File in, File out) {
        try {
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
