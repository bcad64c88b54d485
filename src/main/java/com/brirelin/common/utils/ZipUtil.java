package com.brirelin.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip utility.
 *
 */
public class ZipUtil {

    // output buffer size
    public static final int ZIP_BUFFER_SIZE = 50;
    public static final int STREAM_BUFFER_SIZE = 1024;

    /**
     * Computes two check sums from the bytes of a string in the given charset.
     *
     * @param byteArrayToZip Text to get the sums for.
     * @param charSet Charset used to get the bytes of the text.
     * @return array of the two sums.
     */
    public static int[] getAssetSumms(String byteArrayToZip, String charSet) throws UnsupportedEncodingException {

        // Bytes are signed, so characters encoded above 0x7F add negative terms; the division by 3
        // truncates toward zero.
        byte[] bytes = byteArrayToZip.getBytes(charSet);
        int summ = 0;
        for (int i = 0, length = bytes.length; i < length; i++) {
            if (i % 2 == 0) {
                // Even positions add a third and odd positions add double. Example, "ab" in ASCII:
                // 97/3 = 32 plus 98*2 = 196 gives 228.
                summ += bytes[i] / 3;
            } else {
                summ += bytes[i] * 2;
            }
        }

        // digit sum of the weighted byte sum
        int secondSumm = 0;
        // Digit sum of summ: 228 gives 2+2+8 = 12. A negative summ yields negative remainders and
        // a negative result.
        while (summ != 0) {
            secondSumm += (summ % 10);
            summ = summ / 10;
        }

        // firstSumm is the digit sum of secondSumm: 12 gives 3. A leading minus sign counts as -1.
        char[] save = ("" + secondSumm).toCharArray();
        int firstSumm = 0;
        for (char c : save) {
            firstSumm += Character.getNumericValue(c);
        }

        int subt = secondSumm - firstSumm;
        // For non-negative values the difference is a multiple of 9, so this fires only when
        // secondSumm is below 10 and "ab" stays {12, 3}. Example: 5 and 5 give (5 - 1 + (int)9.2)
        // * 1.21 = 15.73, so 15. An empty string ends as {-1, 0}.
        if (subt < 6) {
            float secondSummF = secondSumm;
            secondSumm = (int) ((firstSumm - 1 + (int) (0.84f * secondSummF + secondSummF)) * 1.21f);
        }

        return new int[] {secondSumm, firstSumm};
    }


    /**
     * Copies an InflaterInputStream to FileOutputStream.
     *
     * @throws IOException if there is a problem.
     */
    public static void inflaterInputStmToFileOutputStm(InflaterInputStream in, FileOutputStream out) throws IOException {
        int bufferSize = STREAM_BUFFER_SIZE;
        boolean haveAvailable = true;
        while(haveAvailable){
            byte arr[] = new byte[bufferSize];
            int readNum = in.read(arr);
            if(readNum==-1){
                haveAvailable=false;
            }else{
                // Only the bytes actually read are written; a full buffer is written whole.
                if(readNum < bufferSize){
                    byte[] writeArr = new byte[readNum];
                    for(int i=0; i<readNum; i++){
                        writeArr[i] = arr[i];
                    }
                    out.write(writeArr);
                }else{
                    out.write(arr);
                }
                // a short read ends the copy unless the stream still reports data
                if(in.available()!=1 && readNum < bufferSize){
                    haveAvailable=false;
                }

            }

        }


    }

    /**
     * Unzips the zip file given as the first argument into the directory given as the second.
     */
    public static void main(String[] args) {
        // Missing arguments end in an exception that is printed, not rethrown.
        try {
            File inputZipFile = new File(args[0]);
            File outputZipFile = new File(args[1]);

            System.out.println("Unzipping file");
            unZipZipFileToLocation(inputZipFile, outputZipFile);

            System.out.println("Done");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple InputStream to OutputStream.
     *
     * @throws IOException if there's a problem.
     */
    public static void simpleInputStreamToOutputStream(final InputStream input, final OutputStream output)
            throws IOException {
        // Reads until end of stream; neither stream is closed here, so the caller owns both.
        boolean haveAvailable = true;
        final byte[] buffer = new byte[4096];
        while (haveAvailable) {
            int len = input.read(buffer);
            if (len == -1) {
                haveAvailable = false;
            } else {
                output.write(buffer, 0, len);
            }
        }
    }

    /**
     * Unzips a ZipFile to a directory.
     *
     * @throws Exception if there's any problems.
     */
    public static void unZipZipFileToLocation(final File zipFile, final File extractedDirectory) throws IOException,
            Exception {
        // The target directory must already exist; it is never created here.
        if (!extractedDirectory.isDirectory()) {
            throw new Exception("Target is not a directory.");
        }

        boolean haveNext = true;
        // Canonical paths resolve ".." and links, so the containment check below compares real
        // locations.
        final String targetPath = extractedDirectory.getCanonicalPath();
        final FileInputStream fileIn = new FileInputStream(zipFile);
        final ZipInputStream zipIn = new ZipInputStream(fileIn);
        try {
            while (haveNext) {
                ZipEntry zipEntry2 = zipIn.getNextEntry();
                if (zipEntry2 == null) {
                    haveNext = false;
                } else {
                    final String entryName = zipEntry2.getName();
                    final File outputFile = new File(extractedDirectory, entryName);
                    // entries must not resolve outside of the target directory
                    final String outputPath = outputFile.getCanonicalPath();
                    // The separator is appended so that a sibling such as "out2" does not pass as
                    // inside "out".
                    if (!outputPath.equals(targetPath) && !outputPath.startsWith(targetPath + File.separator)) {
                        throw new IOException("Zip entry is outside of the target directory: " + entryName);
                    }
                    // Existing directories are left as they are; existing files are deleted and
                    // written again.
                    if (zipEntry2.isDirectory() && !outputFile.exists()) {
                        outputFile.mkdirs();
                    } else if (!zipEntry2.isDirectory()) {
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        // Make sure the parent directory exists
                        final File parentFile = outputFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        final FileOutputStream fileOut = new FileOutputStream(outputFile);
                        try {
                            // zipIn reports end of stream at the end of the current entry, so only
                            // this entry's bytes are copied and zipIn stays open.
                            simpleInputStreamToOutputStream(zipIn, fileOut);
                        } finally {
                            fileOut.close();
                        }
                    }
                }
            }
        } finally {
            // Closing zipIn also closes fileIn, so the second close does nothing.
            zipIn.close();
            fileIn.close();
        }
    }

    /**
     * Unzips a byte array.
     *
     * @return a byte[] of the unzipped array.
     * @throws IOException if there is a problem.
     */
    public static byte[] unzipByteArray(byte[] bytes) throws IOException {
        // create the decompressor
        Inflater decompresser = new Inflater(false);
        // With nowrap false the input must carry a zlib header, as zipByteArray writes. Output is
        // collected in 50-byte chunks.
        int bufferSize = ZIP_BUFFER_SIZE;
        decompresser.setInput(bytes);

        // create an output stream with a byte buffer
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // decompress and store the data
            while (!decompresser.finished()) {
                byte[] dataOutput = new byte[bufferSize];
                int numDecompressedBytes;
                try {

                    numDecompressedBytes = decompresser.inflate(dataOutput);
                } catch (DataFormatException e) {
                    // Malformed input surfaces as IOException, so callers handle one exception
                    // type.
                    throw new IOException("Attempting to unzip file that is not zipped.");
                }
                // Input that ends before the compressed data does cannot be finished.
                if (numDecompressedBytes == 0 && decompresser.needsInput()) {
                    throw new IOException("Attempting to unzip data that is truncated.");
                }
                // A short final chunk is trimmed so that no trailing zero bytes reach the result.
                if (numDecompressedBytes == dataOutput.length) {
                    bos.write(dataOutput);
                } else {
                    bos.write(dataOutput, 0, numDecompressedBytes);
                }
            }
        } finally {
            bos.close();
            decompresser.end();
        }

        return bos.toByteArray();
    }

    /**
     * Unzips a file to another file.
     *
     * @throws IOException if there is a problem.
     */
    public static void unzipFileToFile(File unzip, File destination) throws IOException {
        // create the decompressor
        Inflater decompressor = new Inflater(false);
        // The destination is created or truncated before any data is read.
        FileInputStream fileInputStream = new FileInputStream(unzip);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(destination);
        } catch (IOException e) {
            fileInputStream.close();
            decompressor.end();
            throw e;
        }
        InflaterInputStream inflaterInputStream = new InflaterInputStream(fileInputStream, decompressor);

        try {
            inflaterInputStmToFileOutputStm(inflaterInputStream, fileOutputStream);
        } finally {
            fileOutputStream.flush();
            fileOutputStream.close();
            inflaterInputStream.close();
            fileInputStream.close();
            decompressor.end();
        }
    }

    /**
     * Zips a byte array.
     *
     * @return a byte[] of the zipped array.
     * @throws IOException if there is a problem.
     */
    public static byte[] zipByteArray(byte[] bytes) throws IOException {


        // Level 8 with a zlib header, the format that unzipByteArray and unzipFileToFile expect.
        Deflater compresser = new Deflater(8, false);
        int bufferSize = ZIP_BUFFER_SIZE;
        compresser.setInput(bytes);
        // Calling finish() before the loop marks the input complete, which lets finished() become
        // true once all output is drained.
        compresser.finish();

        // create an output stream with a byte buffer
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // compress and store the data
            while (!compresser.finished()) {
                byte[] dataOutput = new byte[bufferSize];
                int numCompressedBytes = compresser.deflate(dataOutput);
                if (numCompressedBytes == dataOutput.length) {
                    bos.write(dataOutput);
                } else {
                    bos.write(dataOutput, 0, numCompressedBytes);
                }
            }
            // Releases the compressor's native memory; it cannot be used afterwards.
            compresser.end();

            return bos.toByteArray();
        } finally {
            bos.close();
        }
    }

    /**
     * Zips a file to another file.
     *
     * @throws IOException if there is a problem.
     */
    public static void zipFileToFile(File zip, File destination) throws IOException {

        Deflater compresser = new Deflater(8, false);
        FileInputStream fileInputStream = new FileInputStream(zip);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(destination);
        } catch (IOException e) {
            fileInputStream.close();
            compresser.end();
            throw e;
        }
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(fileOutputStream, compresser);
        try {
            simpleInputStreamToOutputStream(fileInputStream, deflaterOutputStream);
            // finish writes the remaining compressed data and the trailer. Closing the deflater
            // stream also closes fileOutputStream.
            deflaterOutputStream.finish();
            deflaterOutputStream.flush();
            deflaterOutputStream.close();
        } finally {
            fileOutputStream.close();
            fileInputStream.close();
            compresser.end();
        }
    }

    public static boolean canZip(String includePath) {
        return true;
    }
}
