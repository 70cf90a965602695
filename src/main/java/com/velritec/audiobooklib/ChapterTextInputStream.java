package com.velritec.audiobooklib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads the whole text of a chapter (a raw UTF-8 resource) for text to speech.
 */
public class ChapterTextInputStream {

    public static String ReadChapterText(InputStream inputStream) {
        ByteArrayOutputStream chapterText = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                chapterText.write(buffer, 0, length);
            }
            inputStream.close();
        } catch (IOException e) {
            // Keep the text read so far
        }
        return new String(chapterText.toByteArray(), Charset.forName("UTF-8"));
    }
}
