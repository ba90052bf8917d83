package com.eldemex.app.common.cache;

import com.eldemex.app.common.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 磁盘缓存基类：每个key一个文件，存放在子类给出的目录下，进程结束后仍然保留。
 * 存入的对象必须可序列化。
 */
public abstract class BaseCache {

	/** 缓存目录 */
	protected abstract String getCacheDir();

	protected abstract String getTAG();

	private File getCacheFile(String key) {
		File dir = new File(getCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, key);
	}

	public void putCache(String key, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)));
			out.writeObject(obj);
		} catch (Exception e) {
			LogUtil.error(getTAG(), e);
		} finally {
			close(out);
		}
	}

	/**
	 * 未命中或读取失败时返回null
	 */
	public Object getCache(String key) {
		File file = getCacheFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			LogUtil.error(getTAG(), e);
			return null;
		} finally {
			close(in);
		}
	}

	public void remove(String key) {
		getCacheFile(key).delete();
	}

	private void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
