package com.jalsalio.watchtrade.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 保存在一个 XML 文件里的配置项
 */
public class PropertiesConfig extends Properties {
	private final String path;

	private PropertiesConfig(String path) {
		this.path = path;
		try {
			InputStream in = new FileInputStream(path);
			loadFromXML(in);
			in.close();
		} catch (IOException e) {
			// 文件还不存在：从空配置开始
		}
	}

	public static PropertiesConfig getInstance(String path) {
		return new PropertiesConfig(path);
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		Object old = super.setProperty(key, value);
		try {
			OutputStream out = new FileOutputStream(path);
			storeToXML(out, null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return old;
	}
}
