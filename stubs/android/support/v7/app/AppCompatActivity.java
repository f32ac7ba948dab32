// Stand-in for the old support library's AppCompatActivity, which is no longer served: the
// folder chooser's DirectoryChooserActivity extends it, and this lets that class load.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
