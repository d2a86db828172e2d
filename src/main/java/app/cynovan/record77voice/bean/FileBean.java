/*
 * A plain holder of three strings, all set by the constructor. The name and path can be changed
 * later, but the date text cannot, and toString prints all three fields.
 */
package app.cynovan.record77voice.bean;

/**
 * One row of a recordings list: a .wav file, or a folder header when fileName is empty (then
 * dateTime holds the folder name).
 */
public class FileBean {
    private String fileName;
    private String filePath;
    /**
     * This field has no setter, so the date text, or a header's folder name, stays fixed from
     * construction.
     */
    private String dateTime;

    public FileBean(String fileName, String filePath, String dateTime) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.dateTime = dateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDateTime() {
        return dateTime;
    }

    @Override
    public String toString() {
        return "FileBean{fileName='" + fileName + "', filePath='" + filePath + "', dateTime='" + dateTime + "'}";
    }
}
