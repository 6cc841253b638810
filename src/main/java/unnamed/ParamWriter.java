package unnamed;

public final class ParamWriter extends ParamWriterBase
{
    public ParamWriter() {
    }

    @Override
    public void setValue(final int type, final ValueSet values) {
        // The type is mapped through TypeMapper and values converted before writing into builder.
        this.writer.set(this.builder, TypeMapper.map(type), values.toPlatform());
    }

    public ParamWriter(final WriterSource source) {
        super(source);
    }
}
