/*
 * Gathers device facts: app storage directories, the external-storage permission and free space,
 * memory from ActivityManager and /proc/meminfo, and a CPU idle ratio from /proc/stat. init
 * resolves filesDir, the permission flag and cacheDir on a pool thread. Until that task runs, the
 * static getters return empty strings and false. deleteExpiredFiles removes files in one directory
 * that are older than CACHE_EXPIRE_MS.
 */
package com.torvanix.plugin.splash.image;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.torvanix.plugin.splash.task.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.UUID;

public class SystemInfo {
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which is seven days and still fits in an int.
     */
    final static long CACHE_EXPIRE_MS = 1000 * 60 * 60 * 24 * 7;
    static boolean hasExternalPermission;
    static String cacheDir;
    static String filesDir;
    /**
     * Shared by getCpuUsage, which overwrites every field on each call.
     */
    static CpuStat lastCpuStat = new CpuStat();

    static {
        hasExternalPermission = false;
        filesDir = "";
        cacheDir = "";
    }

    public static void init(final Context context) {
        TaskExecutor.getInstance().executeWithoutDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ends with a separator, so a file name can be appended directly.
                    filesDir = context.getFilesDir().getAbsolutePath() + File.separator;
                    if (context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        hasExternalPermission = true;
                    } else {
                        hasExternalPermission = false;
                    }
                    // Must follow the permission check, because resolveCacheDir reads
                    // hasExternalPermission.
                    cacheDir = resolveCacheDir(context);
                } catch (Exception e) {
                    // On failure only filesDir is set. cacheDir keeps its previous value, which is
                    // empty on a first run.
                    filesDir = context.getFilesDir().getAbsolutePath() + File.separator;
                }
            }
        });
    }

    public static boolean isExternalPermitted() {
        return hasExternalPermission;
    }

    public static String getFilesDir() {
        return filesDir;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes, so the result is in kilobytes.
        return memoryInfo.availMem / 1024;
    }

    public static long getTotalMemory(Context context) {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            // The first line is the MemTotal entry, in kB. Stripping all non-digits leaves the
            // number, so "MemTotal: 3906244 kB" gives 3906244. Any failure returns 0.
            String firstLine = bufferedReader.readLine();
            String memTotal = firstLine.substring(firstLine.indexOf("MemTotal:"));
            bufferedReader.close();
            totalMemory = Integer.parseInt(memTotal.replaceAll("\\D+", ""));
        } catch (Exception e) {
        }
        return totalMemory;
    }

    public static long getExternalAvailableBytes() {
        long availableBytes = 0;
        if (isExternalStorageMounted()) {
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                long blockSize = statFs.getBlockSize();
                // The int block count times the long block size is computed as a long. The method
                // returns 0 when storage is unmounted or StatFs fails.
                availableBytes = statFs.getAvailableBlocks() * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
            }
        }
        return availableBytes;
    }

    // 返回空闲时间占总CPU时间的比例
    public static float getCpuUsage() {
        float idleRatio = 0.0f;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            // The aggregate line starts with "cpu" and two spaces, so split(" ") leaves an empty
            // token at index 1 and the counters start at index 2.
            String cpuUsage = bufferedReader.readLine();
            bufferedReader.close();
            String[] split = cpuUsage.split(" ");
            lastCpuStat.user = Long.parseLong(split[2]);
            lastCpuStat.nice = Long.parseLong(split[3]);
            lastCpuStat.system = Long.parseLong(split[4]);
            lastCpuStat.idle = Long.parseLong(split[5]);
            lastCpuStat.iowait = Long.parseLong(split[6]);
            lastCpuStat.irq = Long.parseLong(split[7]);
            lastCpuStat.softIrq = Long.parseLong(split[8]);
            if (lastCpuStat.getTotalTime() != 0.0f) {
                // The counters are cumulative since boot, so this is the idle share over the whole
                // uptime. For example, idle 800 of 1000 total gives 0.8.
                idleRatio = lastCpuStat.idle / lastCpuStat.getTotalTime();
            }
        } catch (Exception e) {
            // Any read or parse failure returns 100.0f.
            idleRatio = 100.0f;
        }
        return idleRatio;
    }

    public static String resolveCacheDir(Context context) {
        File writableDir;
        // getExternalFilesDir(null) is tried only on API 18 and above. It may return null when
        // storage is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    writableDir = createWritableDir(externalFilesDir);
                } else {
                    writableDir = null;
                }
            } catch (Throwable th) {
                writableDir = null;
            }
        } else {
            writableDir = null;
        }
        // With the permission, fall back to Android/data/<package> on external storage. Then drop
        // any external choice when free space is 30 MiB or less. Without the permission this space
        // check is skipped.
        if (hasExternalPermission) {
            if (writableDir == null) {
                writableDir = createWritableDir(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName()));
            }
            if (!hasEnoughExternalSpace()) {
                writableDir = null;
            }
        }
        // The internal files directory is the last resort, so a path is returned even when no
        // external directory works.
        if (writableDir == null || !writableDir.exists()) {
            writableDir = context.getFilesDir().getAbsoluteFile();
        }
        return writableDir.getAbsolutePath();
    }

    private static File createWritableDir(File file) {
        File writableDir;
        // Tests writability by creating a randomly named subdirectory. mkdirs also creates a
        // missing parent, and only the probe is deleted afterwards.
        File probeDir = new File(file, "" + UUID.randomUUID());
        if (probeDir.exists()) {
            probeDir.delete();
        }
        if (probeDir.mkdirs()) {
            probeDir.delete();
            writableDir = file.getAbsoluteFile();
        } else {
            writableDir = null;
        }
        return writableDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static boolean hasEnoughExternalSpace() {
        // 31457280 = 30 * 1024 * 1024, which is 30 MiB. The free space must be strictly larger.
        return getExternalAvailableBytes() > 31457280;
    }

    public static boolean hasEnoughSpace(long bytes) {
        // Checks external storage only. Since 0 is reported on failure, any non-negative request
        // then gets false.
        return getExternalAvailableBytes() > bytes;
    }

    public static void deleteExpiredFiles(String dirPath) {
        try {
            File[] listFiles = new File(dirPath).listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Selects entries whose last modification is more than seven days ago.
                    // Directories pass this filter but are skipped below by isFile.
                    return System.currentTimeMillis() - file.lastModified() > SystemInfo.CACHE_EXPIRE_MS;
                }
            });
            // listFiles returns null for a missing directory, and the resulting exception ends the
            // method through the outer catch.
            for (int i = 0; i < listFiles.length; i++) {
                File file = listFiles[i];
                try {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
    }

    static class CpuStat {
        public long user;
        public long nice;
        public long system;
        public long idle;
        public long iowait;
        public long irq;
        public long softIrq;

        CpuStat() {
        }

        public float getTotalTime() {
            // Sums all seven counters as a float, for the ratio in getCpuUsage.
            return this.user + this.nice + this.system + this.idle + this.iowait + this.irq + this.softIrq;
        }
    }
}
