package com.epages.commons.io;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches files for changes: a daemon thread checks the last-modified time of each watched file at
 * a fixed interval and logs a change.
 */
public class FileWatcher {

    private static final Logger log = LoggerFactory.getLogger(FileWatcher.class);
    private static final long INTERVAL_MILLIS = 1000;

    private final Map<File, Long> lastModified = new ConcurrentHashMap<>();

    public FileWatcher() {
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            final Thread thread = new Thread(runnable, "file-watcher");
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleWithFixedDelay(this::checkFiles, INTERVAL_MILLIS, INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Watches the file. Null stands for "no file" and is ignored.
     */
    public void watch(@Nullable File file) {
        if (file != null) {
            lastModified.put(file, file.lastModified());
        }
    }

    private void checkFiles() {
        lastModified.replaceAll((file, known) -> {
            final long current = file.lastModified();
            if (current != known) {
                log.info("file {} has changed", file.getAbsolutePath());
            }
            return current;
        });
    }
}
