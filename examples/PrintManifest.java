import app.manifest.UpdateManifest;

/** Prints the update manifest document. Run after the build: java -cp target/classes examples/PrintManifest.java */
public class PrintManifest {
    public static void main(String[] args) {
        System.out.println(UpdateManifest.get());
    }
}
