/*
 * Writes minimal MP4 files for the tests: an ftyp box with the isom brand, a moov box holding only
 * an mvhd header, and a zeroed 1 KiB mdat.
 */
package app.xx.hdvideo.player;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test data: MP4 files that hold a movie header with a duration and no pictures. */
final class Videos {

    private Videos() {
    }

    static File mp4(File folder, String name, int seconds) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            // With a timescale of 1000 units per second, seconds = 5 gives 5000 units, a
            // five-second duration; the 80 zero bytes fill the rest of the 108-byte version-0
            // header.
            out.writeInt(seconds * 1000);
            out.write(new byte[80]);
            out.writeInt(8 + 1024);
            out.writeBytes("mdat");
            out.write(new byte[1024]);
        }
        return file;
    }
}
