/*
 * Reads and writes small UTF-8 text files in the folders that StoragePaths provides. saveContent
 * and getContent store a whole string under a file name. The account methods keep one file with
 * one line per account: saveAccountContent writes the new line first, then every other account's
 * line, so the last saved account is always the first line. Every write replaces the whole file,
 * and reads return null for a missing or unreadable file, which the callers turn into "" or a
 * no-op.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain files in the SDK's folders of StoragePaths (StoragePaths.initStorage must have run). Named
 * contents go to the SDK folder; the account copy goes to the app's package folder, one account a
 * line as "account||base64 password||save time".
 */
public class SdCardFileControl {

    private static final String ACCOUNT_FILE_NAME = "accounts";

    public static void saveContent(Context context, String name, String content) {
        writeFile(new File(StoragePaths.getSdkDirectory(), name), content);
    }

    /**
     * @return the content saved under name, or null when there is none
     */
    public static String getContent(Context context, String name) {
        return readFile(new File(StoragePaths.getSdkDirectory(), name));
    }

    /**
     * Saves or replaces the account's line.
     */
    public static void saveAccountContent(Context context, String account, String pwd, String time) {
        // An empty or null account is not saved.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // Only the password is Base64 encoded; the time is written as given. If pipeSeparator is
        // "||", account "tom", password "a" and time "t" give "tom||YQ==||t".
        content.append(account).append(StoragePaths.pipeSeparator)
                .append(Base64.encode(pwd.getBytes(StandardCharsets.UTF_8)))
                .append(StoragePaths.pipeSeparator).append(time).append('\n');
        // The other accounts follow the new line, so this account's old line is dropped and the
        // latest save comes first.
        content.append(otherAccountLines(context, account));
        writeFile(getAccountFile(context), content.toString());
    }

    /**
     * @return the account's line, every line when account is "", or "" when nothing is saved
     */
    public static String getAccountContent(Context context, String account) {
        String content = readFile(getAccountFile(context));
        if (content == null) {
            return "";
        }
        // An empty account name returns the raw file text: all lines, with their trailing line
        // breaks.
        if (TextUtils.isEmpty(account)) {
            return content;
        }
        for (String line : content.split("\n")) {
            // Matches the first field exactly; the first matching line wins.
            if (line.split(StoragePaths.pipeSplitRegex)[0].equals(account)) {
                return line;
            }
        }
        return "";
    }

    /**
     * Removes the account's line.
     *
     * @return false when the file could not be written
     */
    public static boolean clearAccountContent(Context context, String account) {
        // A missing file counts as success, since there is nothing to remove.
        if (readFile(getAccountFile(context)) == null) {
            return true;
        }
        // Rewrites the file without this account; when it was the only account, the file is left
        // empty rather than deleted.
        return writeFile(getAccountFile(context), otherAccountLines(context, account));
    }

    private static String otherAccountLines(Context context, String account) {
        String content = readFile(getAccountFile(context));
        StringBuilder lines = new StringBuilder();
        if (content != null) {
            for (String line : content.split("\n")) {
                // Blank lines are dropped here, so trailing breaks do not pile up over repeated
                // rewrites.
                if (!line.isEmpty() && !line.split(StoragePaths.pipeSplitRegex)[0].equals(account)) {
                    lines.append(line).append('\n');
                }
            }
        }
        return lines.toString();
    }

    private static File getAccountFile(Context context) {
        return new File(StoragePaths.getPackageDirectory(context), ACCOUNT_FILE_NAME);
    }

    private static boolean writeFile(File file, String content) {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; a failure shows up as the IOException when the file
        // is opened below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates the file, so every write replaces the whole content.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            BlackLog.showLogE("SdCardFileControl writeFile -> " + file + " " + e);
            return false;
        }
    }

    private static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop stops at end of file, so a file
            // that shrank in the meantime yields only the bytes actually read.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return new String(bytes, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            BlackLog.showLogE("SdCardFileControl readFile -> " + file + " " + e);
            return null;
        }
    }
}
