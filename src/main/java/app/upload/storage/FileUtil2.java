/*
 * Helpers that read a whole text file into a string, overwrite a file with a set of strings, or
 * append a name-and-time record for another file, the two writers ending every entry with a
 * semicolon. Both writers call createFile first when the target is missing, so parent folders are
 * made on demand. I/O errors are printed and swallowed, so callers get an empty or partial result
 * rather than an exception.
 */
package app.upload.storage;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

public final class FileUtil2 {

    public static String readFile(File file){
        StringBuilder msg = new StringBuilder();
        // A null or missing file yields an empty string; an error partway through returns whatever
        // was read before it.
        if(file != null && file.exists()){
            FileReader reader = null;
            try {
                reader = new FileReader(file);
                char[] buffer = new char[1024];
                int bytes;
                // read returns how many chars it placed in the buffer, up to 1024, so only that
                // prefix is appended; -1 marks the end of input.
                while ((bytes = reader.read(buffer, 0, buffer.length)) != -1){
                    msg.append(new String(buffer, 0, bytes));
                }
            } catch (IOException e2){
                e2.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return msg.toString();
    }

    public static void writeSetToFile(File file, Set<String> records){
        // Null or empty input leaves the file untouched; otherwise its old content is replaced,
        // since the writer below is not opened in append mode.
        if(file != null && records != null && !records.isEmpty()){
            FileWriter writer = null;
            try {
                if(!file.exists()){
                    createFile(file);
                }
                writer = new FileWriter(file);
                for(String record : records){
                    // Entries follow whatever order the set iterates in, each ending with a
                    // semicolon, e.g. a set holding a and b writes a;b; or b;a;.
                    writer.write(record+";");
                }
            } catch (IOException e1){
                e1.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public static void appendFileRecord(File file, File record){
        if(file != null && record != null && record.exists()){
            FileWriter writer = null;
            try {
                if(!file.exists()){
                    createFile(file);
                }
                writer = new FileWriter(file, true);
                // Appends one entry of name, underscore and lastModified milliseconds, so clip.mp4
                // with a lastModified of 123 gives clip.mp4_123;.
                writer.write(record.getName()+"_"+record.lastModified()+";");
            } catch (IOException e1){
                e1.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 创建文件，自动创建父路径
     */
    public static boolean createFile(File file) {
        try {
            // Parents are made first because createNewFile throws an IOException when the folder
            // is absent; it returns false if the file already exists.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            return file.createNewFile();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
