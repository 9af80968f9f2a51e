/*
 * Reads objects back from a stream written by FonseObjectOutputStream. The constructor checks the
 * header marker, then compares the stored build number with the current one. readObject dispatches
 * on a tag byte to read null, an int, a string or an Externalizable object. Each new
 * Externalizable is created by class name through its no-arg constructor and filled by
 * readExternal. It is recorded at the next handle index so that later handles can refer back to
 * it. For a stream from a different build, readObject returns null without consuming any bytes,
 * but the inherited DataInput reads still work.
 */
package ca.evtara.fiberemote.core.serialization;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;

import com.dralanor.scratch.core.Validate;

import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provide a custom implementation of ObjectInput. This implementation is designed to be very light.
 * In addition to the ObjectInput interface it provides the DataInput functionalities. The reason is this
 * class is intended to be used in simple case, using readObject and writeObject might result in unexpected error.
 */
public class FonseObjectInputStream extends DataInputStream implements ObjectInput
{
    /**
     * The list index is the object handle. Indexes must grow in the same order in which the writer
     * assigns handles.
     */
    private final List<Object> knownObjects = new ArrayList<Object>();
    /**
     * Gates every readObject call. It is set once, in the constructor.
     */
    private boolean isStreamGeneratedByCurrentAppVersion;

    public FonseObjectInputStream(InputStream inputStream) throws IOException
    {
        super(inputStream);
        // The header check must come before the build number, because both are read from the start
        // of the stream in that order.
        validateStreamHeader();
        isStreamGeneratedByCurrentAppVersion = PlatformSpecificImplementations.getInstance().getBuildNumber().equals(readUTF());
    }

    private void validateStreamHeader() throws IOException
    {
        // This checks available() for 8 bytes before reading the 4-byte marker, and throws a
        // StreamCorruptedException if fewer are reported.
        if (available() < 8)
        {
            throw new StreamCorruptedException("Stream too short to contain an header marker");
        }
        int marker = readInt();
        if (marker != -1574694205)
        {
            throw new StreamCorruptedException("Stream header marker is invalid");
        }
    }

    @Override
    public Object readObject() throws IOException
    {
        Object value = null;
        // When this is false, the tag is not read and null is returned.
        if (isStreamGeneratedByCurrentAppVersion)
        {
            final byte tag = readByte();

            switch (tag)
            {
                case 112: // null
                    break;
                case 117: // int
                    value = Integer.valueOf(readInt());
                    break;
                // readUTF limits this form to 64k bytes of encoded data.
                case 116: // modified UTF-8 string
                    value = readUTF();
                    break;
                case 118: // length-prefixed UTF-8 string
                    value = readUtfString();
                    break;
                case 115: // externalizable
                    value = readExternalizable();
                    break;
                default:
                    throw new StreamCorruptedException("Unknown tag: " + tag);
            }
        }
        return value;
    }

    private String readUtfString() throws IOException
    {
        // "readUTF" is limited to 64k bytes, use a custom implementation instead.
        int length = readInt();
        // The length is a 4-byte int written before the bytes, as the writer's tag 118 encodes it.
        byte[] data = new byte[length];
        readFully(data);
        return new String(data, "UTF-8");
    }

    private Object readExternalizable() throws IOException
    {
        Object value;
        int objectTag = readInt();

        // A handle below the current count is a back reference to an object already read, so no
        // class name or data follows it.
        if (objectTag < knownObjects.size())
        {
            value = knownObjects.get(objectTag);
        }
        else
        {
            try
            {
                Class<?> externalizableType = Externalizable.class;
                // The class name is read as a UTF string right after the handle.
                final Class<?> clazz = readClassDescriptor();
                if (!externalizableType.isAssignableFrom(clazz))
                {
                    throw new NotSerializableException("The class is not an instance of 'Externalizable' (" + clazz.getName() + ')');
                }
                // The class needs an accessible no-arg constructor. Otherwise the reflective
                // exceptions below are thrown.
                Object newInstance = clazz.newInstance();
                Externalizable externalizable = (Externalizable) newInstance;
                if (externalizable instanceof ExternalizableSerializer)
                {
                    ExternalizableSerializer externalSerializer = (ExternalizableSerializer) externalizable;
                    // readResolve must return the target object before readExternal runs. The
                    // value read back is that target, not the serializer.
                    value = externalSerializer.readResolve();
                    Validate.notNull(value, "'ExternalizableSerializer' should provide new instance through readResolve() " +
                                            "before readExternal() has been called. (" + externalSerializer.getClass() + ')');
                    // The object is registered before readExternal so that nested objects take the
                    // following handles. The writer likewise assigns a handle before writing an
                    // object's data.
                    knownObjects.add(value);
                    externalizable.readExternal(this);
                }
                else
                {
                    knownObjects.add(externalizable);
                    externalizable.readExternal(this);
                    value = externalizable;
                }
            }
            catch (ClassNotFoundException e)
            {
                // Checked reflection failures are wrapped so the method only throws IOException.
                throw new FonseObjectStreamException(e);
            }
            catch (IllegalAccessException e)
            {
                throw new FonseObjectStreamException(e);
            }
            catch (InstantiationException e)
            {
                throw new FonseObjectStreamException(e);
            }
        }
        return value;
    }

    private Class readClassDescriptor() throws IOException, ClassNotFoundException
    {
        String className = readUTF();
        return Class.forName(className);
    }
}
