/*
 * Writes zip archives with java.util.zip from a collection of files, a folder's direct children,
 * or a list of paths. The collection methods recurse through addEntry, which builds nested entry
 * names from the parent's name and copies each file's bytes through one large buffer. The folder
 * and path-list methods take flat names and keep going past a failing file, printing the error
 * instead of throwing. All of them share the buffer size, and each opens and closes its own output
 * stream.
 */
package com.talsaro.sport.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * One mebibyte, used both as the stream buffer size and as the copy array length.
     */
    private static final int bufferSize = 1024 * 1024;

    /**
     * Function:把文件压缩为Zip文件
     * @param fileList :包含压缩文件得集合
     * @param zipFile :生成的Zip文件
     */
    public static void zipFiles(Collection<File> fileList, File zipFile) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile),
                        bufferSize));
        // Each item becomes a top-level entry; a directory adds its contents beneath its own name.
        for (File f : fileList) {
            addEntry(f, zip, "");
        }
        zip.close();
    }
    /**
     * Function:把文件压缩为Zip文件
     * @param fileList :包含压缩文件得集合
     * @param zipFile :生成的Zip文件
     * @param comment :压缩文件备注
     */
    public static void zipFiles(Collection<File> fileList, File zipFile,String comment) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile),
                        bufferSize));
        for (File f : fileList) {
            addEntry(f, zip, "");
        }
        // The comment must be set before close, since it is written when the archive is finished.
        zip.setComment(comment);
        zip.close();
    }

    /**
     * pre is the entry path of the parent directory. A blank pre means a top-level
     * entry with no separator.
     */
    private static void addEntry(File f, ZipOutputStream zip, String pre)
            throws FileNotFoundException, IOException {
        // With pre "docs" and file "a.txt" the name is "docs/a.txt" on a "/" separator; a blank
        // pre gives just "a.txt".
        String name = pre + (pre.trim().length() == 0 ? "" : File.separator)
                + f.getName();
        // The entry name is used as is. Nested names reuse it as their prefix.
        String w = name;
        if (!f.isDirectory()) {
            byte data[] = new byte[bufferSize];
            BufferedInputStream origin = new BufferedInputStream(
                    new FileInputStream(f), bufferSize);
            ZipEntry ze = new ZipEntry(w);
            zip.putNextEntry(ze);
            int rr = 0;
            while ((rr = origin.read(data)) != -1) {
                zip.write(data, 0, rr);
            }
            origin.close();
            zip.flush();
            zip.closeEntry();
        } else {
            // An empty directory adds no entry, so it does not appear in the archive.
            for (File file : f.listFiles()) {
                addEntry(file, zip, w);
            }
        }
    }


    /**
     * Zips only the direct children of srcFolderPath, using their bare names; a sub-folder or a file
     * that can't be read is left out. The source must be a readable directory, or the null file
     * list ends the method through the outer catch.
     */
    public static void zipFolder(String srcFolderPath,String zipFolderPath){
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFolderPath);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            File[] sourceFiles = new File(srcFolderPath).listFiles();
            byte[] bs = new byte[bufferSize];
            // Each child gets its own input stream and entry, and a failure while reading one is
            // printed before moving on to the next.
            for (int i = 0; i < sourceFiles.length; i++) {
                FileInputStream sourceInputStream = null;
                try {
                    sourceInputStream = new FileInputStream(sourceFiles[i]);
                    ZipEntry zipEntry = new ZipEntry(sourceFiles[i].getName());
                    zipOutputStream.putNextEntry(zipEntry);
                    int len = 0;
                    while ((len = sourceInputStream.read(bs)) > 0) {
                        zipOutputStream.write(bs, 0, len);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                zipOutputStream.closeEntry();
                if (sourceInputStream != null) {
                    sourceInputStream.close();
                }
            }
            zipOutputStream.close();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 压缩文件
     * @param fromFileList 要压缩的文件路径
     * @param toZipFile  压缩文件名
     */
    public static void zipFiles(ArrayList<String> fromFileList,String toZipFile){
        try {
            FileOutputStream f = new FileOutputStream(
                    toZipFile);
            BufferedInputStream origin = null;
            ZipOutputStream zos = new ZipOutputStream(
                    new BufferedOutputStream(f));
            byte data[] = new byte[bufferSize];
            // A path that cannot be opened or repeats an earlier entry name is printed and
            // skipped; the remaining paths are still added.
            for(int index=0;index<fromFileList.size();index++){
                try {
                    FileInputStream fi = new FileInputStream(
                            fromFileList.get(index));
                    origin = new BufferedInputStream(fi, bufferSize);
                    // The entry name is the text after the last "/", e.g. "/sdcard/logs/run.txt"
                    // becomes "run.txt"; putNextEntry also closes the previous entry.
                    zos.putNextEntry(new ZipEntry(fromFileList.get(index).substring(fromFileList.get(index).lastIndexOf("/") + 1)));
                    int count = 0;
                    while ((count = origin.read(data, 0, bufferSize)) != -1) {
                        zos.write(data, 0, count);
                    }
                } catch(Throwable e) {
                    e.printStackTrace();
                }
                if (origin != null) {
                    origin.close();
                }
            }
            zos.close();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

}
