/*
 * Logs key/value pairs through one java.util.logging Logger shared by all instances: the first
 * instance builds it and later ones reuse it even when they pass another name. Setup closes and
 * removes the logger's existing handlers, attaches a FileStreamHandler writing UTF-8 text
 * formatted by WLogFormatter under a folder on external storage, and stops forwarding to parent
 * handlers. Each call writes "key , value", at INFO unless a level is given.
 */
package com.talsaro.common.utils.log;

import android.content.Context;
import android.os.Environment;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WLogImplMode implements IWLogImpl{

    private static Logger logger;
    private String loggerName;
    private Context context;
    public WLogImplMode(Context context,String loggerName) {
        this.context = context;
        this.loggerName = loggerName;
        init();
    }

    @Override
    public void setWLogString(String key, String value) {
        logger.log(Level.INFO, "" + key + " , " + value);
    }

    @Override
    public void setWLogString(String key, String value, Level level) {
        logger.log(level, "" + key + " , " + value);
    }

    protected void init() {
        if (logger == null) {
            logger = Logger.getLogger(loggerName);
            // With INFO as threshold, a call passing FINE or lower writes nothing.
            logger.setLevel(Level.INFO);

            // 删除 Handlers 处理旧的配置文件
            Handler[] handlers = logger.getHandlers();
            for (Handler oldHandler : handlers) {
                oldHandler.close();
                logger.removeHandler(oldHandler);
            }

            // If the handler cannot be built, the logger is still kept, so later instances skip
            // setup and records keep going to parent handlers because setUseParentHandlers is
            // never reached.
            try {
                String wLogPath = Environment.getExternalStorageDirectory() +
                        "/.talsaro/log/";
                FileStreamHandler fh = new FileStreamHandler(wLogPath, 4000, 5, true);
                fh.setEncoding("UTF-8");
                fh.setFormatter(new WLogFormatter());//格式化器

                logger.setUseParentHandlers(false);//设置不输出到控制台
                logger.addHandler(fh);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
