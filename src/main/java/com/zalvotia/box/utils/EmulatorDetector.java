/*
 * Scores how likely the device is an emulator by adding points for each trait it matches. The
 * traits come from system properties read by reflection on android.os.SystemProperties, from shell
 * output (the list of third-party packages and the process cgroup file), and, when a Context is
 * given, from the camera-flash feature and the sensor count. getSystemProperty caches the
 * reflected class in a static field, and isEmulator clears that field at the end, so each scoring
 * run looks the class up again. Each shell command is waited on, so the call blocks until every
 * command finishes.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @description 模拟器检测
 */
public class EmulatorDetector {  
	static Class systemPropertiesClass;

	/**
	 * 统计命中的模拟器特征数，数值越大越可能是模拟器（会执行 shell 命令，较耗时）
	 */
	public static int  isEmulator (Context context) {
		int cont = 0;
		/**
		 * 检测基带
		 */
		String baseband = getSystemProperty("gsm.version.baseband");
		if (baseband != null && !baseband.contains("1.0.0.0")) {
			}else cont += 1;
		
		/**
		 * 检测编译标签
		 */
		String buildFlavor = getSystemProperty("ro.build.flavor");
		if (buildFlavor != null && !buildFlavor.contains("vbox") && !buildFlavor.contains("sdk_gphone")) {
			}else cont += 1;
		
		/**
		 * 检测主板
		 */
		String board = getSystemProperty("ro.product.board");
		// Starts true so that a missing board property counts as a trait; a present board scores
		// only if it contains "android" or "goldfish".
		boolean isEmulatorBoard = true;
		if (board != null) {
			boolean isAndroid = board.contains("android");
			boolean isGoldfish = board.contains("goldfish");
			isEmulatorBoard = isAndroid | isGoldfish;
		}
		if (isEmulatorBoard) {
			cont += 1;
		}


		/**
		 * 检测平台
		 */
		String platform = getSystemProperty("ro.board.platform");
		if (platform != null && !platform.contains("android")) {
		}else cont += 1;
		
		/**
		 * 检测硬件
		 */
		String hardware = getSystemProperty("ro.hardware");
		if (hardware != null) {
			// This match is weighted 10, more than the 8 points the other one-point checks can add
			// together, so it alone dominates the score.
			if (hardware.toLowerCase().contains("ttvm") || hardware.toLowerCase().contains("nox")) {
				cont += 10;
			}
		}else cont += 1;
		
		/**
		 * 检测包
		 */
		String packageList = runShellCommand("pm list package -3");
		// With shell output "package:a\npackage:b\n", the split gives ["", "a\n", "b\n"], a count
		// of 3, so this threshold scores when fewer than 4 packages are listed; a failed or empty
		// command counts 0 and also scores.
		if (countPackageLines(packageList) < 5) {
			cont += 1;
		}
		
		// A null context skips the flash and sensor checks, and an exception inside them is
		// swallowed, so the checks before it keep their points.
		if (context != null) {
			try {
				/**
				 * 检测闪光灯
				 */
				PackageManager pm = context.getPackageManager();
				if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
					cont += 1;
				//检测传感器
				SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
				if (sensorList.size() < 7) 
					cont += 1;
			} catch (Exception e) {
			}
		}
		/**
		 * 检测cgroup
		 */
		String cgroup = runShellCommand("cat /proc/self/cgroup");
		// Only a failed command scores here; the content of the cgroup output is not examined.
		if (cgroup == null)
			cont += 1;
		// Dropping the cached class makes the next getSystemProperty call run Class.forName again.
		if (systemPropertiesClass != null) {
			systemPropertiesClass = null;
		}
		return cont;
	}

	// 根据已安装应用包名数判断，正常设备应用数都偏多。
    private static int countPackageLines(String data) {
        int packageLines = 0;
        if (TextUtils.isEmpty(data)) {
            return packageLines;
        }
        packageLines = data.split("package:").length;
        return packageLines;
    }
	/**
	 * Calls the hidden static get(String) by reflection; any failure and any empty value both come
	 * back as null, which most checks above count as an emulator trait.
	 */
	private static String getSystemProperty(String key) {
		String systemProperty = null;
        try {
            if (systemPropertiesClass == null) {
            	systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            Method getMethod = systemPropertiesClass.getMethod("get", new Class<?>[]{String.class});
            Object object = getMethod.invoke(null, new Object[]{key});
            if(object != null) {
                systemProperty = (String) object;
            }
        } catch (Exception ex) {
        }

        return !TextUtils.isEmpty(systemProperty) ? systemProperty : null;
    }


	/**
	 * Reads in 512-byte chunks and decodes each chunk with the platform charset, continuing only
	 * while a read fills the whole buffer; the first shorter read ends the loop.
	 */
	private static String readStream(BufferedInputStream is) {
		if (is == null) {
			return "";
		}
		byte[] buf = new byte[512];
		StringBuilder sb = new StringBuilder();
		try {
			int readBytes;
			do {
				readBytes = is.read(buf);
				if (readBytes > 0) {
					sb.append(new String(buf, 0, readBytes));
				}

			} while (readBytes >= 512); // 缓冲区读满时继续读取
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Starts sh, feeds it the command followed by a newline, waits for it to exit, then reads its
	 * stdout; any exception gives null, and the finally block closes both streams and destroys the
	 * process on every path.
	 */
	private static String runShellCommand(String command) {
		Process process = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			process = Runtime.getRuntime().exec("sh");
			bos = new BufferedOutputStream(process.getOutputStream());
			bis = new BufferedInputStream(process.getInputStream());

			bos.write(command.getBytes());
			bos.write(0x0a);
			bos.flush();
			// Closing stdin sends end of input, which lets sh exit after the one command so that
			// waitFor can return.
			bos.close();
			process.waitFor();
			return readStream(bis);
		} catch (Exception ex) {
			// 执行失败时返回 null
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

}
