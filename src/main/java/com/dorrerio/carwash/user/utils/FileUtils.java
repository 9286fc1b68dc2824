/*
 * Copies one file's bytes into another through NIO channels, with both streams opened and closed
 * together by try-with-resources, so they close even when a copy step throws.
 */
package com.dorrerio.carwash.user.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Copies src to target through file channels; a failed copy is only logged.
     */
    public static void fileChannelCopy(File src, File target) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(target)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            long size = inChannel.size();
            long done = 0;
            while (done < size) {
                // transferTo may move fewer bytes than asked, so each return value advances the
                // offset until the whole size is copied. An empty source skips the loop and leaves
                // an empty target.
                done += inChannel.transferTo(done, size - done, outChannel);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
