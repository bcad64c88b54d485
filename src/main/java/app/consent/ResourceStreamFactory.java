/*
 * Customizes Universal Image Loader's downloader for asset and file URIs and adds a static string
 * helper. Asset URIs lose their scheme prefix and are opened through the app's AssetManager. File
 * URIs are opened as a buffered stream wrapped with the file's length so the loader knows the
 * size. buildToken stands apart from the downloader and builds a string from its arguments' bytes,
 * a separator-split part of the first argument and fixed fragments.
 */
package app.consent;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ResourceStreamFactory extends BaseImageDownloader {

    public ResourceStreamFactory(Context context) {
        super(context);
    }

    // Builds a token string from the given value, mode and charset name
    public static String buildToken(String password, int v, String fileName) throws UnsupportedEncodingException {
        // The third argument serves as the charset name, so an unsupported name throws
        // UnsupportedEncodingException here.
        byte[] passBytes = password.getBytes(fileName);
        int passValue = 0;
        // Java bytes are signed, so bytes above 127 in the chosen charset lower the sum.
        for (int i = 0; i < passBytes.length; i++) {
            passValue += passBytes[i];
        }
        // Separator: "-" if v exceeds the third argument's length, else "_" if v is below the
        // first argument's length, else "." when the third argument starts with "win", else "|".
        // For example "ab_12", v 1 and "UTF-8" pick "_" and split into "ab" and "12".
        String[] splitedFileName = password.split(v > fileName.length() ?
                "-" : (v < password.length()) ? "_" : fileName.startsWith("win") ? "\\." : "\\|");
        String prefix = splitedFileName[0];
        // The first argument must split into at least two parts, or this index throws
        // ArrayIndexOutOfBoundsException.
        char[] sufixChars = splitedFileName[1].toCharArray();
        String sufixDigits = "";
        for (char c : sufixChars) {
            if (Character.isDigit(c)) {
                sufixDigits += c;
            }
        }
        // With no digits in the second part 42 is used; the digits must fit in an int or parseInt
        // below throws NumberFormatException.
        if (sufixDigits.length() == 0) {
            sufixDigits = "42";
        }
        StringBuilder sb = new StringBuilder();
        // Tracing "ab_12", v 1, "UTF-8": v/10f appends 0.1, the byte sum 389 is divided by 3 to
        // give 129, char 12 is appended, 12 is even so the second fragment is chosen, and the tail
        // is the first half of "ab", "a", reversed. With v 0 the sum is halved instead.
        sb.append(v == 1 ? "123\"\u0445\":42" + v + ":" : "\"\u0445\"556:'142'" + v + "2'")
                .append(v / 10f).append(prefix).append(" {\",").append(passValue / (v == 0 ? 2 : 3))
                .append("[\n}\r[,,").append((char) (Integer.parseInt(sufixDigits)))
                .append((Integer.parseInt(sufixDigits)) % 2 != 0 && v != 0 ? "F1u23\u0441k<!" :
                        "1sU\u04413k&").append(v == 1 ? "\"221\u0443\":17" : "\"\u044332\":4:17")
                .append((v == 1) ? new StringBuffer(prefix.substring(0, prefix.length() / 2)).reverse() :
                        (prefix.substring(0, prefix.length() / 3)));
        return sb.toString();
    }

    @Override
    public InputStream getStreamFromAssets(String imageUri, Object extra) throws IOException {
        String filePath = ImageDownloader.Scheme.ASSETS.crop(imageUri);
        // The context is the one kept by BaseImageDownloader.
        return context.getAssets().open(filePath);
    }

    // Opens a local file as a buffered stream with a known content length
    @Override
    public InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
        String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);
        File imageFile = new File(filePath);
        // Opening the stream first means a missing file throws FileNotFoundException before its
        // length is read.
        InputStream imageStream = new FileInputStream(filePath);
        BufferedInputStream bis = new BufferedInputStream(imageStream, 32 * 1024);
        // The length is cast to int to fit ContentLengthInputStream's constructor.
        return new ContentLengthInputStream(bis, (int) imageFile.length());
    }
}
