package unnamed;

import android.view.WindowInsets;

/** Builds window insets; subclasses set the insets of each type. */
public abstract class ParamWriterBase {
    public final WindowInsets.Builder builder;

    public ParamWriterBase() {
        this.builder = new WindowInsets.Builder();
    }

    public ParamWriterBase(WindowInsetsWrapper source) {
        this.builder = new WindowInsets.Builder(source.unwrap());
    }

    public abstract void setValue(int type, InsetValues values);
}
