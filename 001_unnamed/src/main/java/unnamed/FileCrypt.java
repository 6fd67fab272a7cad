/*
 * Encrypts or decrypts files with AES in CTR mode through the BC provider, storing a random
 * 16-byte IV at the start of each encrypted output and reading it back before decrypting. The
 * public wrappers all lead into cryptFile, which goes file to file, or decryptFileToBytes, which
 * goes file to memory; both stream the input in 8192-byte chunks. Two static fields are shared by
 * every call: a volatile cancel flag checked once per chunk, and a progress listener that
 * cryptFile reports to. cryptFile returns 0 on success and 0xFF on a short IV, a cancel or a close
 * failure, while decryptFileToBytes returns null on any error.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCrypt {
    /**
     * Volatile so that a flag set from another thread is seen by a running loop. Only setCancelled
     * changes it, so a caller must set it back to false before the next run, or every loop stops
     * at its first chunk.
     */
    public static volatile boolean cancelled = false; 
    public static ProgressListener progressListener = null;

    // ------------------- Public API -------------------

    public static int encryptFile(String inputPath, String outputPath, String keyHex) throws Exception {
        // The output is the 16-byte IV followed by ciphertext as long as the input, since CTR adds
        // no padding; a 100-byte file gives 116 bytes.
        return cryptFile(inputPath, outputPath, keyHex, Cipher.ENCRYPT_MODE);
    }

    public static int decryptFile(String inputPath, String outputPath, String keyHex) throws Exception {
        return cryptFile(inputPath, outputPath, keyHex, Cipher.DECRYPT_MODE);
    }

    public static void setCancelled(boolean value) {
        cancelled = value;
    }

    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Alias for setCancelled.
     */
    public static void setStopFlag(boolean stop) {
        setCancelled(stop);
    }

    public static void setProgressObserver(PairConsumer observer) {
        // A null observer clears the listener; otherwise its accept method serves as onProgress.
        setProgressListener(observer == null ? null : observer::accept);
    }

    public static byte[] decryptToBytes(String inputPath, String keyHex) {
        return decryptFileToBytes(inputPath, keyHex);
    }

    // ------------------- Core Logic -------------------

    public static int cryptFile(String inputPath, String outputPath, String keyHex, int mode) throws Exception {
        FilesLogger.logInfo("FileCryptAesCTR", "fileEncryptOrDecrypt start");

        File inputFile = FileUtils.getFile(inputPath);
        // When decrypting, this length includes the IV, so it is used only for progress reporting.
        long totalBytes = inputFile.length();

        InputStream in = null;
        FileOutputStream out = null;
        CipherOutputStream cos = null;
        int status = 0;

        try {
            in = FileUtils.openInputStream(inputFile);
            // The cast is needed because getFD().sync() below exists only on FileOutputStream.
            out = (FileOutputStream) FileUtils.openOutputStream(outputPath);

            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding", "BC");
            byte[] iv = null;

            // Initialize IV depending on mode
            if (mode == Cipher.ENCRYPT_MODE) {
                iv = CryptoUtils.randomBytes(16);
                // The IV is written unencrypted ahead of the ciphertext so that decryption can
                // take it from the first 16 bytes.
                out.write(iv);
            } else if (mode == Cipher.DECRYPT_MODE) {
                iv = new byte[16];
                // A file too short to hold an IV closes its streams and returns 0xFF before any
                // cipher work.
                if (in.read(iv) != 16) {
                    closeStreams(in, out, null);
                    return 0xFF;
                }
            }

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // The decoded key length picks the AES size: 32 hex characters give AES-128 and 64
            // give AES-256; a length other than 16, 24 or 32 bytes makes init throw.
            SecretKeySpec key = new SecretKeySpec(HexCodec.fromHexString(keyHex), "AES");
            cipher.init(mode, key, ivSpec);

            cos = new CipherOutputStream(out, cipher);

            // The reporting interval is one tenth of the file, capped at 2 MiB. A 10 MiB file
            // reports about every 1 MiB; a 50 MiB file would get 5 MiB but is capped at 2 MiB.
            long callbackStep = totalBytes / 10;
            if (callbackStep > 2 * 1024 * 1024) callbackStep = 2 * 1024 * 1024;
            long sinceLastCallback = 0;
            long bytesWrittenTotal = 0;

            byte[] buffer = new byte[8192];
            int bytesRead;
            FilesLogger.logInfo("FileCryptAesCTR", "fileEncryptOrDecrypt read start");

            // Main read/write loop
            while ((bytesRead = in.read(buffer)) >= 0) {
                // The flag is checked after a read, so the chunk just read is not written.
                if (cancelled) {
                    break;
                }

                cos.write(buffer, 0, bytesRead);
                bytesWrittenTotal += bytesRead;
                sinceLastCallback += bytesRead;

                if (progressListener != null) {
                    // Progress is reported only for inputs over 4 MiB, and only after more than
                    // callbackStep bytes have passed since the last report.
                    if (sinceLastCallback > callbackStep && totalBytes > (4L * 1024 * 1024)) {
                        progressListener.onProgress(bytesWrittenTotal, totalBytes);
                        sinceLastCallback = 0;
                    }
                }
            }

            // Write any cipher output still held back, then flush and sync output
            out.write(cipher.doFinal());
            out.flush();
            // Forces the written bytes to the device before the streams are closed.
            out.getFD().sync();

            // Final progress callback (not in decrypt mode)
            if (progressListener != null && mode != Cipher.DECRYPT_MODE) {
                // Reports the full length at the end, including after a cancelled run.
                progressListener.onProgress(totalBytes, totalBytes);
            }

            // Notify file change
            if (cancelled) {
                status = 0xFF;
            } else {
                // The bookmark is cleared only when the run was not cancelled.
                notifyFileChanged(inputPath, inputFile);
            }

        } catch (Throwable e) {
            // Closes the streams, then rethrows the original failure unchanged.
            closeStreams(in, out, cos);
            throw e;
        }

        // A failure while closing overrides a successful status with 0xFF.
        int result = closeStreams(in, out, cos) ? 0xFF : status;
        FilesLogger.logInfo("FileCryptAesCTR", "fileEncryptOrDecrypt end");
        return result;
    }

    public static void notifyFileChanged(String inputPath, File inputFile) {
        BookMarkManager service = BookMarkManager.getInstance();
        if (service.isBookMarked(inputFile)) {
            service.removeBookMark(inputPath, null);
        }
    }

    /**
     * Decrypts the whole file into memory and returns null if the IV is short or anything throws.
     * A cancel still returns the plaintext decrypted up to that point.
     */
    public static byte[] decryptFileToBytes(String inputPath, String keyHex) {
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            in = FileUtils.openFileInputStream(inputPath);
            byte[] iv = new byte[16];
            if (in.read(iv) != 16) {
                return null;
            }

            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding", "BC");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec(HexCodec.fromHexString(keyHex), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

            CipherOutputStream cos = new CipherOutputStream(out, cipher);
            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = in.read(buffer)) >= 0) {
                if (cancelled) {
                    break;
                }
                cos.write(buffer, 0, bytesRead);
            }

            // Closing the cipher stream finishes the cipher and flushes the remaining plaintext
            // into out; the byte array stream needs no close of its own.
            cos.close();
            return out.toByteArray();

        } catch (RuntimeException e) {
            FilesLogger.logError("FileCryptAesCTR", "fileDecrypt RuntimeException error: " + e.toString());
            return null;
        } catch (Exception e) {
            FilesLogger.logError("FileCryptAesCTR", "fileDecrypt error: " + e.toString());
            return null;
        } finally {
            // Only the input is closed here, and a close error is logged rather than thrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    FilesLogger.logError("FileCryptAesCTR", "fileDecrypt IOException error: " + e.toString());
                }
            }
        }
    }

    /**
     * Each stream has its own try block, so one failure does not skip the others. The result is
     * true if any close threw. The cipher stream is closed before out because closing it pushes
     * the last cipher output into out.
     */
    public static boolean closeStreams(InputStream in, OutputStream out, CipherOutputStream cos) {
        boolean hasError = false;

        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            hasError = true;
        }

        try {
            if (cos != null) {
                cos.close();
            }
        } catch (IOException e) {
            hasError = true;
        }

        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            hasError = true;
        }

        return hasError;
    }
}
