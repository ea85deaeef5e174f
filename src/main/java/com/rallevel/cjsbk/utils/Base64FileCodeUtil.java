/*
 * Converts files to and from Base64 text with android.util.Base64 and DEFAULT flags. Encoding
 * reads the whole file into memory and returns the text, or null on any error. Decoding writes the
 * decoded bytes to a path and only logs failures. Both methods close their stream in finally.
 */
package com.rallevel.cjsbk.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *@功能描述:base64 文件编码工具类
 */
public class Base64FileCodeUtil {
    public static String encodeBase64File(String path){
        String base64Code = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis =new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            // With DEFAULT flags, the encoded text contains line breaks at regular intervals.
            base64Code = Base64.encodeToString(buffer, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if(fis != null){
                try { fis.close(); }catch(IOException e){ e.printStackTrace(); }
            }
        }
        return base64Code;
    }

    public static void decoderBase64File(String base64Code, String savePath){
        FileOutputStream out = null;
        try {
            // The file is opened, and any existing content truncated, before decoding. Input that
            // is not valid Base64 therefore leaves an empty file at savePath.
            out = new FileOutputStream(savePath);
            byte[] decodedByte = Base64.decode(base64Code, Base64.DEFAULT);
            out.write(decodedByte);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(out != null){
                try {	out.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
