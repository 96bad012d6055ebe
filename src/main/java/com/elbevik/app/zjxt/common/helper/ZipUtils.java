/*
 * Wraps zip4j to extract and create zip archives. The unzip overloads reduce to the File version,
 * which validates the archive, sets the password if needed, extracts every entry and returns Files
 * for the non-directory entries under the target folder. The zip overloads default to no
 * destination, keeping the top folder and no password, and reduce to the four-argument version.
 * That version resolves the output path with buildZipPath, sets compression and optional
 * encryption, and adds the folder, its children or the single file. Zipping returns null on a
 * ZipException, while unzipping throws it.
 */
package com.elbevik.app.zjxt.common.helper;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

/**
 * 压缩工具类
 */
public class ZipUtils {


    private ZipUtils() {

    }

    /**
     * 解压
     *
     * @param zipPath  zip的压缩路径
     * @param descDir  解压缩到哪个路径
     * @param password 密码
     * @return 解压文件数组
     * @throws ZipException zip异常
     */
    public static File[] unzip(String zipPath, String descDir, String password) throws ZipException {
        File zipFile = new File(zipPath);
        return unzip(zipFile, descDir, password);
    }

    /**
     * 解压到 zip的本级目录下
     *
     * @param zipPath  zip路径
     * @param password 密码
     * @return 解压文件数组
     * @throws ZipException zip异常
     */
    public static File[] unzip(String zipPath, String password) throws ZipException {
        File zipFile = new File(zipPath);
        // zipPath must include a parent directory, because getParentFile() returns null for a bare
        // file name.
        String parentPath = zipFile.getParentFile().getAbsolutePath();
        return unzip(zipFile, parentPath, password);
    }

    /**
     * @param zipFile  zip文件
     * @param descDir  解压缩到哪个路径
     * @param password 密码
     * @return 解压文件数组
     * @throws ZipException zip异常
     */
    public static File[] unzip(File zipFile, String descDir, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipFile);
        // Entry names are decoded as GBK.
        zip.setFileNameCharset("GBK");
        // The validity check runs before anything is extracted.
        if (!zip.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(descDir);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        // The password is set only when the archive is encrypted and the password is non-empty.
        if (zip.isEncrypted() && !TextUtils.isEmpty(password)) {
            zip.setPassword(password.toCharArray());
        }
        zip.extractAll(descDir);

        // The result is built from the archive's header names, not from a listing of the disk.
        // Example: entries "a/" and "a/b.txt" give one File, destDir/a/b.txt.
        List list = zip.getFileHeaders();
        List<File> dest = new ArrayList<File>();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            FileHeader fileHeader = (FileHeader) iterator.next();
            if (!fileHeader.isDirectory()) {
                dest.add(new File(destDir, fileHeader.getFileName()));
            }
        }
        File[] result;
        // An archive with no file entries gives a zero-length array.
        result = new File[dest.size()];
        dest.toArray(result);
        return result;
    }

    /**
     * 压缩文件或目录
     *
     * @param zipPath 压缩文件或目录路径
     * @return 压缩文件路径
     */
    public static String zip(String zipPath) {
        // Places the archive beside the source, keeps the top folder and uses no password.
        return zip(zipPath, null);
    }

    /**
     * 压缩文件或目录
     *
     * @param zipPath  压缩文件或目录路径
     * @param password 密码
     * @return 压缩文件路径
     */
    public static String zip(String zipPath, String password) {
        return zip(zipPath, null, password);
    }

    /**
     * 压缩文件或目录
     *
     * @param zipPath  压缩文件或目录路径
     * @param destPath 目标文件路径, eg: public/files
     * @param password 密码
     * @return 压缩文件路径
     */
    public static String zip(String zipPath, String destPath, String password) {
        return zip(zipPath, destPath, true, password);
    }


    /**
     * 压缩文件或目录
     *
     * @param zipPath  压缩文件或目录路径
     * @param destPath 目标文件路径, eg: public/files
     * @param isCreateDir 是否保留主目录
     * @param password 密码
     * @return 压缩文件路径
     */
    public static String zip(String zipPath, String destPath, boolean isCreateDir, String password) {
        File file = new File(zipPath);
        // buildZipPath may create directories even if zipping later fails.
        destPath = buildZipPath(file, destPath);

        ZipParameters zipParams = new ZipParameters();
        zipParams.setCompressionMethod(8);
        zipParams.setCompressionLevel(5);

        //需要密码时
        if (TextUtils.isEmpty(password) == false) {
            zipParams.setEncryptFiles(true);//是否加密
            zipParams.setEncryptionMethod(0);//加密方式
            zipParams.setPassword(password.toCharArray());//加密密码
        }

        try {
            ZipFile zipFile = new ZipFile(destPath);

            if (file.isDirectory()) {//文件夹压缩
                // With true, entry names start with the folder's own name; with false, only the
                // folder's immediate children are passed in, so the folder name is left out.
                if (isCreateDir) {//保留主目录
                    zipFile.addFolder(file, zipParams);
                } else {
                    File[] files = file.listFiles();
                    ArrayList<File> list = new ArrayList<>();
                    Collections.addAll(list, files);
                    zipFile.addFiles(list, zipParams);
                }
            } else {//文件压缩
                zipFile.addFile(file, zipParams);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            // Only a ZipException is caught; the caller sees it as a null return.
            destPath = null;
        }
        return destPath;
    }

    /**
     * Without destPath the archive goes beside the source: a folder "/x/docs" gives "/x/docs.zip",
     * and a file "/x/a.tar.gz" gives "/x/a.tar.zip", since only the last extension is stripped. A
     * destPath ending in the separator is treated as a folder and the derived name is appended;
     * any other destPath is used as the file path itself.
     */
    private static String buildZipPath(File file, String destPath) {
        String respath;
        if (TextUtils.isEmpty(destPath)) {
            if (file.isDirectory()) {
                respath = file.getParent() + File.separator + file.getName() + ".zip";
            } else {
                String name = file.getName();
                // A file name with no dot is used whole. "a/b.txt" becomes "a/b.zip".
                int dot = name.lastIndexOf(".");
                if (dot >= 0) {
                    name = name.substring(0, dot);
                }
                respath = file.getParent() + File.separator + name + ".zip";
            }
        } else {
            // Creates the parent directories of destPath before it is used.
            ensureDirectory(destPath);
            respath = destPath;
            //是否目录
            if (respath.endsWith(File.separator)) {
                // Folder names keep their dots, so a folder "v1.2" becomes "v1.2.zip".
                int dot = file.getName().lastIndexOf(".");
                String filename = file.isDirectory() || dot < 0 ? file.getName() : file.getName().substring(0, dot);
                respath += filename + ".zip";
            }
        }
        return respath;
    }

    /**
     * A path ending in the separator is itself the folder to create. Otherwise the part before the
     * last separator is created, so "out/sub/r.zip" creates "out/sub". The mkdirs result is not
     * checked.
     */
    private static void ensureDirectory(String path) {
        File file;
        if (path.endsWith(File.separator)) {
            file = new File(path);
        } else {
            int pos = path.lastIndexOf(File.separator);
            path = path.substring(0, pos);
            file = new File(path);
        }

        if (!file.exists()) {
            file.mkdirs();
        }

    }
}
