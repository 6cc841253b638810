package unnamed;

public final class ParamWriter extends ParamWriterBase
{
    public ParamWriter() {
    }

    @Override
    public void setValue(final int type, final InsetValues values) {
        // The type is mapped through TypeMapper and values converted before they are set on builder.
        this.builder.setInsets(TypeMapper.map(type), values.toPlatform());
    }

    public ParamWriter(final WindowInsetsWrapper source) {
        super(source);
    }
}
