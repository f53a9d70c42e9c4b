/*
 * Scrambles strings reversibly and checks them with a digest. encrypt permutes the trimmed UTF-8
 * bytes, Base64-encodes them with '+' written as '@', and returns that text with an MD5 digest of
 * the input. decrypt undoes these steps in reverse order and returns the text only if its digest
 * equals the given one. The plain Base64 helpers return their input unchanged when it is empty or
 * cannot be converted.
 */
package com.telvevio.gppay.licensing.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * this is an encryption util
 * 
 */
public class EncryptionUtil {
	/**
	 * 加密算法
	 * @param str 需要加密的字符串
	 * @return 数组：加密之后的字符串（第一个元素）和原字符串的摘要（第二个元素）
	 *
	 */
	public static String[] encrypt(String str){
		if(str==null){
			return null;
		}
		String[] retString = null;
		str = str.trim();
		if("".equals(str)){
			return null;
		}
		final String ck = simpleDigest(str);
		try {
			final byte[] data = str.getBytes("utf-8");
			// For example, bytes abcd become cdab after this pass and dcba after the pair swaps;
			// decrypt runs the inverse passes in the opposite order.
			for(int i=2;i<data.length;i++){
				swap(data,i-2,i);
			}
			for(int i=1;i<data.length;i+=2){
				swap(data,i-1,i);
			}
			str = Base64.encode(data);
			str = str.replaceAll("\\s+", "").replace("+", "@");
			return new String[]{str,ck};
		} catch (Exception e) {
		}
		// Any exception during encoding is swallowed, so the caller gets null.
		return retString;
	}
	/**
	 * 解密算法
	 */
	public static String decrypt(String str,String ckString){
		if(str==null){
			return null;
		}
		String retString = null;
		str = str.trim();
		if("".equals(str)){
			return null;
		}
		if(ckString==null){
			return null;
		}
		ckString = ckString.trim();
		if("".equals(ckString)){
			return null;
		}
		str = str.replace("@", "+");
		try {
			final byte[] data = Base64.decode(str);
			for(int i=1;i<data.length;i+=2){
				swap(data,i-1,i);
			}
			// Runs from the end back to the start so that each swap undoes the matching forward
			// swap of encrypt, last one first.
			for(int i=data.length-3;i>=0;i--){
				swap(data,i+2,i);
			}
			str = new String(data,"utf-8");
			String ck = simpleDigest(str);
			if(ckString.equals(ck)){
				retString = str;
			}
		} catch (Exception e) {
		}
		return retString;
	}

	/**
	 * base64加密
	 */
	public static String encryptBASE64(String key) {
		try {
			if(!TextUtils.isEmpty(key)){
				byte[] keyBytes = key.getBytes("utf-8");
				return Base64.encode(keyBytes);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return key;
	}
	/**
	 * base64解密
	 */
	public static String decryptBASE64(String key) {
		try {
			if(!TextUtils.isEmpty(key)){
				byte[] keyBytes = Base64.decode(key);
				return new String(keyBytes, "utf-8");
			}
		} catch (IOException | Base64DecoderException e) {
			e.printStackTrace();
		} 
		return key;
	}


	private static void swap(byte[] data, int left, int right) {
        final byte temp = data[left];
        data[left] = data[right];
        data[right] = temp;
    }
    
	private static String simpleDigest(String s){  
        StringBuffer strbuffer = new StringBuffer();  
        try {  
            MessageDigest md=MessageDigest.getInstance("md5");  
            md.update(s.getBytes());  
            byte[] digest=md.digest();  
            for(int i=0;i<digest.length;i++){  
                // Each byte is written in base 36 without padding, so 5 gives "5" and 255 gives
                // "73", and the digest text has no fixed length.
                strbuffer.append(Integer.toString(digest[i]&0xff,36));
            }  
            return strbuffer.toString();
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }  
        return null;  
    }

}
