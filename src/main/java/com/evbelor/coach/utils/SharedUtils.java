/*
 * Stores typed values and one serialized object in Android SharedPreferences. Every instance
 * method opens the private preferences file "data" through the constructor's context, applies its
 * change through an editor and commits it at once, and every reader returns a fixed fallback when
 * the key is absent. The static saveObject and readObject pair keeps a single Java-serialized
 * object in the separate file FILENAME under KEY. That object is turned into an uppercase hex
 * string by bytesToHexString and back into bytes by StringToBytes. clear empties only "data",
 * while clearLogin empties only FILENAME.
 */
package com.evbelor.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class SharedUtils {
	/**
	 * TAG labels the log line that delete writes when removal throws.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * KEY is the only entry saveObject writes in FILENAME, so each save replaces the previous
	 * object.
	 */
	private static final String KEY = "loginResult";
	public static final String FILENAME = "login_data_save";
	/**
	 * context supplies getSharedPreferences to every instance method and is held for this object's
	 * lifetime.
	 */
	private Context context;

	public SharedUtils(Context context) {
		this.context = context;
	}

	// 写入参数
	public void write(Map<String, Object> map) {
		// Entries are routed by the runtime type of their value. A null value, or a value of any
		// other type, matches no branch and is skipped silently. Numbers and booleans pass through
		// toString and are parsed back, e.g. Integer 5 becomes "5" and then putInt(…, 5). All puts
		// share one editor, so the single commit below writes the whole map together.
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			Object value;
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				value = entry.getValue();
				if (value instanceof String) {
					editor.putString(entry.getKey().toString(), entry.getValue()
							.toString());
				} else if (value instanceof Integer) {
					editor.putInt(entry.getKey().toString(),
							Integer.parseInt(entry.getValue().toString()));
				} else if (value instanceof Boolean) {
					editor.putBoolean(entry.getKey().toString(),
							Boolean.parseBoolean(entry.getValue().toString()));
				} else if (value instanceof Float) {
					editor.putFloat(entry.getKey().toString(),
							Float.parseFloat(entry.getValue().toString()));
				} else if (value instanceof Long) {
					editor.putLong(entry.getKey().toString(),
							Long.parseLong(entry.getValue().toString()));
				}
			}
			// commit writes synchronously and returns a success flag, which is not checked here.
			editor.commit();
		}
	}

	// 清除数据
	public void clear() {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			// Removes every key in "data" but leaves the object saved in FILENAME in place.
			editor.clear();
			editor.commit();
		}
	}

	// 写入单一值string
	public void writeString(String key, String value) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	// 写入单一值int
	public void writeInt(String key, int value) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	// 写入单一值Boolean
	public void writeBoolean(String key, Boolean value) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	// 写入单一值Long
	public void writeLong(String key, long value) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (sp != null) {
			editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	// 删除一项数据
	public void delete(String key) {
		// Any exception while removing is caught and logged under TAG, so delete never throws to
		// its caller.
		try {
			SharedPreferences sp = this.context.getSharedPreferences("data",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor;
			if (sp != null) {
				editor = sp.edit();
				editor.remove(key);
				editor.commit();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, e.getMessage());
		}
	}

	// 读取参数
	public String readString(String key) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			// Because of the contains check, a missing key yields null and never reaches
			// getString's default.
			if (sp.contains(key)) {
				return sp.getString(key, null);
			}
		}
		return null;
	}

	// 读取参数
	public Integer readInt(String key) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				// A missing key returns 0, the same as a stored 0, whereas readLong and readFloat
				// return null when the key is missing.
				return sp.getInt(key, 0);
			}
		}
		return 0;
	}

	// 读取参数
	public Long readLong(String key) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				return sp.getLong(key, 0);
			}
		}
		return null;
	}

	// 读取参数
	public Boolean readBoolean(String key) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				return sp.getBoolean(key, false);
			}
		}
		return false;
	}

	// 读取参数,可有默认值
	public Boolean readBoolean(String key, boolean defaultFlag) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				// defaultFlag serves both as the getBoolean default and as the fallback when the
				// key is missing.
				return sp.getBoolean(key, defaultFlag);
			}
		}
		return defaultFlag;
	}

	// 读取参数
	public Float readFloat(String key) {
		SharedPreferences sp = this.context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				return sp.getFloat(key, (float) 0.0);
			}
		}
		return null;
	}

	// 读取参数
	public String readString(String fileName, String key) {
		// Same as the one-argument readString, but reads from any named preferences file, such as
		// FILENAME.
		SharedPreferences sp = this.context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			if (sp.contains(key)) {
				return sp.getString(key, null);
			}
		}
		return null;
	}

	/**
	 * 保存obj
	 */
	public static void saveObject(Context context, Object obj) {
		// writeObject throws NotSerializableException, a kind of IOException, when obj or any of
		// its fields is not Serializable. That exception is caught below, so nothing is stored in
		// that case. Mode 0 has the same value as Context.MODE_PRIVATE.
		try {
			SharedPreferences.Editor sharedata = context
					.getSharedPreferences(FILENAME, 0).edit();
			// 创建字节流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// 将对象写入字节流
			oos.writeObject(obj);
			// 将字节流编码成十六进制字符串
			String bytesToHexString = bytesToHexString(bos.toByteArray());
			// The bytes are stored as hex text because SharedPreferences holds strings, not raw
			// bytes. Each byte takes two characters, so the text is twice as long as the
			// serialized form.
			sharedata.putString(KEY, bytesToHexString);
			sharedata.commit();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.LOGE("", "保存obj失败");
		}
	}

	public static String bytesToHexString(byte[] src) {
		// A null array gives null and an empty array gives "".
		if (src == null) {
			return null;
		}
		if (src.length == 0) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			// The mask lifts the signed byte into 0..255 so it does not sign-extend, e.g. byte -1
			// becomes 255 and then "ff".
			String temp = Integer.toHexString(src[i] & 0xFF);
			// Pads single digits so every byte takes exactly two characters, e.g. 10 gives "a",
			// which is appended as "0A".
			if (temp.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(temp.toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * 获取保存的Object对象
	 */
	public static Object readObject(Context context) {
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					FILENAME, 0);
			// Returns null when the key is missing or holds an empty string. It also returns null
			// when stream reading fails with one of the caught exceptions; a
			// ClassNotFoundException arises when the stored bytes name a class the app does not
			// have.
			if (sharedata.contains(KEY)) {
				String string = sharedata.getString(KEY, "");
				if (TextUtils.isEmpty(string)) {
					return null;
				} else {
					// 将十六进制字符串解码成字节数组
					byte[] stringToBytes = StringToBytes(string);
					// 创建字节流
					ByteArrayInputStream bis = new ByteArrayInputStream(
							stringToBytes);
					// 创建对象输入流，并封装字节流
					ObjectInputStream ois = new ObjectInputStream(bis);
					// 将对象从字节流中读取出来
					return ois.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] StringToBytes(String src) {
		byte[] ret = null;
		// Uppercasing and trimming first let lowercase hex and surrounding whitespace through. An
		// odd length, or any character outside 0-9 and A-F, returns null.
		src = src.toUpperCase().trim();
		if ((src.length() % 2) != 0) {
			return null;
		} else {
			ret = new byte[src.length() / 2];
		}
		for (int i = 0; i < src.length(); i++) {
			// Step.01 取出高位字符
			char h1 = src.charAt(i);
			// Step.02 十六进制字符转数值，高位左移后与低位累加
			if (h1 >= '0' && h1 <= '9') {
				h1 -= '0';
			} else if (h1 >= 'A' && h1 <= 'F') {
				h1 = (char) (h1 - 'A' + 10);
			} else {
				return null;
			}
			h1 <<= 4;
			// Each pass takes two characters: ++i here and the loop's i++ together advance i by
			// two, so i / 2 at the store is the byte index. For "0A1F", the first pass gives 0 <<
			// 4 plus 10, so ret[0] = 10; the next pass starts at i = 2 and gives ret[1] = 0x1F =
			// 31.
			char h2 = src.charAt(++i);
			if (h2 >= '0' && h2 <= '9') {
				h2 -= '0';
			} else if (h2 >= 'A' && h2 <= 'F') {
				h2 = (char) (h2 - 'A' + 10);
			} else {
				return null;
			}
			// Sums above 127 wrap when cast to byte, e.g. "FF" gives 255 and is stored as -1,
			// which undoes the mask in bytesToHexString.
			h1 = (char) (h1 + h2);
			// Step.03 存入字节数组
			ret[i / 2] = (byte) h1;
		}
		return ret;
	}

	// 清除保存的登陆信息
	public void clearLogin() {
		// Empties FILENAME, which removes the object stored by saveObject; "data" is untouched.
		SharedPreferences sp = this.context.getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
