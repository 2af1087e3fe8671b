package app.log2;

public interface Logger2 {
    void close();
    void log(String message);
}
