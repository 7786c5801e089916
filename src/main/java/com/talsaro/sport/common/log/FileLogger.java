/*
 * Writes key/value log lines to files through java.util.logging. The first constructor call sets
 * up one static Logger with a FileStreamHandler under PathMgr.logDir(). Both setWLogString
 * overloads then format each entry as "key , value" and pass it to that logger.
 */
package com.talsaro.sport.common.log;

import android.content.Context;

import com.talsaro.common.utils.log.FileStreamHandler;
import com.talsaro.common.utils.log.IWLogImpl;
import com.talsaro.common.utils.log.WLogFormatter;
import com.talsaro.sport.controller.PathMgr;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileLogger implements IWLogImpl {

    private String loggerName;
    private Context context;
    /**
     * Shared by every instance. Only the first FileLogger built configures it, so later instances
     * with another loggerName still write to this first logger.
     */
    private static Logger logger;

    public FileLogger(Context context, String loggerName) {
        this.context = context;
        this.loggerName = loggerName;
        initLogger();
    }

    @Override
    public void setWLogString(String key, String value) {
        logger.log(Level.INFO, key + " , " + value);
    }

    @Override
    public void setWLogString(String key, String value, Level level) {
        logger.log(level, key + " , " + value);
    }

    protected void initLogger() {
        if (null == logger) {
            logger = Logger.getLogger(this.loggerName);
            logger.setLevel(Level.INFO);
            // Closes and detaches any handlers already on the named logger, so records go only to
            // the file handler added below.
            for (Handler handler : logger.getHandlers()) {
                handler.close();
                logger.removeHandler(handler);
            }
            try {
                String path = PathMgr.logDir();
                FileStreamHandler fileHandler = new FileStreamHandler(path, 10 * 1024 * 1000, 15, true);
                fileHandler.setEncoding("UTF-8");
                fileHandler.setFormatter(new WLogFormatter(false));
                // This runs only after the handler has been created. If creation throws, parent
                // handlers stay enabled and records go to them instead.
                logger.setUseParentHandlers(false);
                logger.addHandler(fileHandler);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
