/*
 * Records uncaught exceptions by writing the stack trace to a log file named after the process in
 * an Itaka folder on external storage, then passes the exception on to the default handler that
 * was registered when this object was built. The file write is skipped when external storage is
 * not mounted or the folder cannot be created, but the hand-off happens in either case.
 */
package com.jaltavio.itaka;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private String m_ProcessName;
    private Thread.UncaughtExceptionHandler m_DefaultCrashHandler;
    
    public CrashHandler(String processName)
    {
        m_ProcessName = processName;
        // The previous handler is read here, at construction, not at crash time, so a handler
        // installed later is not chained.
        m_DefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            
            String stacktrace = result.toString();
            printWriter.close();
            boolean canWrite = true;
            
            File memoryCard = Environment.getExternalStorageDirectory();
            String directoryName = String.format("%s/Itaka", memoryCard.getAbsolutePath());
            File myDirectory = new File(directoryName);
            if(! myDirectory.exists())
            {
                canWrite = myDirectory.mkdir();
            }
            if(canWrite)
            {
                // For example, a process name "main" gives <external storage>/Itaka/main.log;
                // FileWriter opens without append, so each crash of that process replaces the
                // previous log.
                String fullPathToCrashFile = String.format("%s/%s.log", directoryName, m_ProcessName);
                writeToFile(stacktrace, fullPathToCrashFile);
            }
        }
        // Runs whether or not the log was written, so the platform's usual crash handling still
        // takes place.
        m_DefaultCrashHandler.uncaughtException(thread, ex);
    }
    
    private void writeToFile(String stacktrace, String fullPath)
    {
        try
        {
            BufferedWriter bw = new BufferedWriter(new FileWriter(fullPath));
            bw.write(stacktrace);
            bw.flush();
            bw.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
