/*
 * Encrypts and decrypts strings with AES using one fixed built-in key. encrypt turns UTF-8 text
 * into AES/ECB/PKCS5 ciphertext and returns it as single-line Base64. decrypt undoes those steps
 * in reverse order, so only text produced with the same key and settings decodes back.
 */
package com.evbelor.coach.activity.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    static final String _CHARSET = "UTF-8";
    /**
     * Its UTF-8 bytes are used directly as the raw AES key, so their count must be 16, 24 or 32,
     * or cipher.init fails.
     */
    static final String key = "YOUR_16_BYTE_KEY";
    static final String transformation = "AES/ECB/PKCS5Padding";

    /**
     * 对str加密
     */
    public static String encrypt(String str){
        byte[] code = null;
        try {
            SecretKeySpec key = new SecretKeySpec(AES.key.getBytes(_CHARSET), "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //加密
            code = cipher.doFinal(str.getBytes(_CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PKCS5 pads the input to whole 16-byte blocks. For example, 20 bytes of UTF-8 become 32
        // cipher bytes, which encode to 44 Base64 characters. With ECB and a fixed key, the same
        // input always gives the same output.
        return Base64.encodeToString(code, Base64.NO_WRAP);
    }

    /**
     * 对str解密, 失败返回null
     */
    public static String decrypt(String str) {
        StringBuilder sb = new StringBuilder();
        try {
            SecretKeySpec key = new SecretKeySpec(AES.key.getBytes(_CHARSET),
                    "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            //解密 解除base64编码
            byte[] code = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
            sb.append(new String(code, _CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static void main(String[] args) {

        String str = "万川龙测试+++++wanc12345dfghjklldksdjkfsd是大飞技术的快递费胜多负少的方式";
        //对str做加密
        String content=AES.encrypt(str);
        System.out.println(content);
        //对加密结果进行解密
        String snjiemi = AES.decrypt(content);
        //解密结果
        System.out.println(snjiemi);

    }
}
