/*
 * Copies this process's logcat output into a timestamp-named file under the app's private files
 * directory. getOrCreate builds the single recorder, and its constructor sets the shared log
 * directory. startRecording then starts at most one LogcatReaderThread per process id. The thread
 * chooses or creates a file when it is constructed, writes each matching line to it and replaces
 * it after five minutes. As a result, only the most recent log file is kept.
 */
package logging.logcat

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class LogcatRecorder private constructor(context: Context) {

    init {
        initLogDir(context)
    }

    companion object {
        /**
         * Keyed by process id. startRecording creates a thread only for a PID that has no stored
         * thread.
         */
        private val recorderThreads = HashMap<Int, LogcatReaderThread>()
        /**
         * Set by initLogDir in the constructor. LogcatReaderThread reads it in its init, so a
         * recorder must exist before any thread is created.
         */
        private lateinit var logDirPath: String
        /**
         * The same pattern names new files and parses their names back into times, so file age
         * depends on names matching this pattern.
         */
        private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        private fun formatNow(): String {
            return dateTimeFormat.format(Date())
        }

        /**
         * On a ParseException the stack trace is printed, and then date!! throws a
         * NullPointerException.
         */
        private fun parseTimestamp(dateString: String): Long {
            val date = try {
                dateTimeFormat.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            return date!!.time
        }

        private var instance: LogcatRecorder? = null
        @JvmStatic
        fun getOrCreate(context: Context): LogcatRecorder? {
            if (instance == null)
                instance = LogcatRecorder(context)

            return instance
        }
    }

    fun initLogDir(context: Context) {
        logDirPath = context.filesDir.absolutePath + File.separator + "233xyxLog"

        val logDir = File(logDirPath)
        if (!logDir.exists())
            logDir.mkdirs()

    }


    fun startRecording() {
        val pid = android.os.Process.myPid()
        var recorderThread: LogcatReaderThread? = recorderThreads[pid]
        if (recorderThread == null) {
            recorderThread = LogcatReaderThread(pid.toString())
            recorderThread.start()
            recorderThreads[pid] = recorderThread
        }
    }

    /**
     * Reads the logcat process output line by line on its own thread and owns the open log file
     * and the output stream.
     */
    class LogcatReaderThread(private val mPID: String) : Thread() {

        private var running = true
        private var reader: BufferedReader? = null
        private var outputStream: FileOutputStream? = null
        private var command: String
        private var currentFile: File? = null
        private var fileStartTime = 0L
        private var logcatProcess: Process? = null

        /**
         * openLogFile runs on the constructing thread before start, so the file and fileStartTime
         * are ready when run begins.
         */
        init {
            openLogFile()
            command = "logcat | grep \"($mPID)\""
        }

        override fun run() {
            try {
                logcatProcess = Runtime.getRuntime().exec(command)
                reader = BufferedReader(InputStreamReader(logcatProcess?.inputStream), 1024)
                // The loop also ends when readLine returns null, meaning the stream has ended, or
                // when an IOException is thrown.
                while (running) {
                    val line = reader!!.readLine()
                    if (line == null || !running) {
                        break
                    }

                    if (line.isEmpty()) continue

                    val currentTime = System.currentTimeMillis()

                    // 5分钟换一个文件
                    synchronized(fileStartTime.toString()) {
                        // Checks whether more than 300000 ms (five minutes) have passed since
                        // fileStartTime. If so, the old file is closed and deleted, and a new file
                        // named with the current time replaces it. Example: a file started at
                        // 10:00:00 is replaced on the first line read after 10:05:00.
                        if (currentTime - fileStartTime > 1000 * 60 * 5) {
                            outputStream?.close()
                            currentFile!!.delete()
                            currentFile = null
                            currentFile = File(logDirPath, formatNow() + ".log")
                            outputStream = FileOutputStream(currentFile)
                            fileStartTime = currentTime
                        }
                    }

                    outputStream?.run {
                        // Only lines that contain the PID string are written.
                        if (line.contains(mPID)) {
                            write("$line\n".toByteArray())
                        }
                    }


                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Cleanup runs on normal exit and on error. It ends the process first, then closes
                // the reader and then the file stream.
                logcatProcess?.run {
                    destroy()
                    logcatProcess = null
                }
                reader?.run {
                    try {
                        close()
                        reader = null
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                outputStream?.run {
                    try {
                        close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    outputStream = null
                }
            }
        }

        private fun openLogFile() {
            // Deletes .log files whose name time is more than five minutes old. The first recent
            // one found becomes currentFile, and any other recent ones are deleted.
            File(logDirPath).listFiles()?.forEach {
                if (it.name.endsWith(".log")) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - parseTimestamp(it.name.replace(".log", "")) > 1000 * 60 * 5) {
                        it.delete()
                    } else {
                        if (currentFile == null) {
                            currentFile = it;
                        } else {
                            it.delete();
                        }
                    }
                }
            }

            if (currentFile == null) {
                currentFile = File(logDirPath, formatNow() + ".log")
            }

            try {
                // The start time comes from the file name, which has seconds precision.
                // FileOutputStream without append empties a reused file.
                fileStartTime = parseTimestamp(currentFile!!.name.replace(".log", ""))
                outputStream = FileOutputStream(currentFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }


    }

}
