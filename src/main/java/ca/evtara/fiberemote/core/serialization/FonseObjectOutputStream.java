package ca.evtara.fiberemote.core.serialization;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;

import com.dralanor.scratch.core.Validate;

import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Provide a custom implementation of ObjectOutput. This implementation is designed to be very light.
 * In addition to the ObjectOutput interface it provides the DataOutput functionalities. The reason is this
 * class is intended to be used in simple case, using readObject and writeObject might result in unexpected error.
 *
 * Serialized data structure:
 * Header: (initial byte content)
 *   - Custom header marker: Integer
 *   - Build number string: UTF
 *
 * Objects:
 * For each object we write a "tag" byte followed by the data.
 *
 * 112 - null:
 * No data follows the tag.
 *
 * 117 - int:
 * The tag is followed by an integer.
 *
 * 118 - UTF-8 string:
 * The tag is followed by the byte length and the UTF-8 encoded bytes of the string.
 *
 * 115 - Externalizable:
 * The tag is followed by an integer representing the object handle. The first time an object is serialized a
 * handle is associated with it and its class name and data follow the handle. If the same object is serialized
 * again, only the handle is written. An ExternalizableWithSerializer is written through the object returned by
 * its writeReplace() method.
 */
public class FonseObjectOutputStream extends DataOutputStream implements ObjectOutput
{
    private final Map<Object, Integer> objectHandles = new HashMap<Object, Integer>();

    public FonseObjectOutputStream(OutputStream out) throws IOException
    {
        super(out);
        writeStreamHeader();
    }

    @Override
    public void writeObject(Object obj) throws IOException
    {
        if (obj == null)
        {
            writeByte(112);
        }
        else if (obj instanceof String)
        {
            // Length-prefixed UTF-8 bytes, not limited to 64k bytes like writeUTF.
            writeByte(118);
            byte[] data = ((String)obj).getBytes("UTF-8");
            writeInt(data.length);
            write(data);
        }
        else if (obj instanceof Integer)
        {
            writeByte(117);
            writeInt(((Integer) obj).intValue());
        }
        else if (obj instanceof ExternalizableWithSerializer)
        {
            Integer objectHandleId = objectHandles.get(obj);
            boolean shouldWriteObject = false;
            if (objectHandleId == null)
            {
                shouldWriteObject = true;
                objectHandleId = objectHandles.size();
                objectHandles.put(obj, objectHandleId);
            }

            writeByte(115);
            writeInt(objectHandleId);

            if (shouldWriteObject)
            {
                writeExternalizableWithSerializer((ExternalizableWithSerializer) obj);
            }
        }
        else if (obj instanceof Externalizable)
        {
            writeByte(115);
            Integer objectHandleId = objectHandles.get(obj);
            boolean shouldWriteObject = false;
            if (objectHandleId == null)
            {
                shouldWriteObject = true;
                objectHandleId = objectHandles.size();
                objectHandles.put(obj, objectHandleId);
            }
            writeInt(objectHandleId);

            if (shouldWriteObject)
            {
                writeExternalizable((Externalizable) obj);
            }
        }
        else
        {
            // Only null, strings, integers and externalizable objects are supported.
            throw new NotExternalizableException(obj.getClass().getName());
        }
    }

    private void writeExternalizable(Externalizable obj) throws IOException
    {
        writeClassDescriptor(obj.getClass());
        obj.writeExternal(this);
    }

    private void writeClassDescriptor(Class aClass) throws IOException
    {
        writeUTF(aClass.getName());
    }

    private void writeExternalizableWithSerializer(ExternalizableWithSerializer obj) throws IOException
    {
        Object writeReplaceObject = obj.writeReplace();
        Validate.notNull(writeReplaceObject);

        writeExternalizable((Externalizable) writeReplaceObject);
    }

    protected void writeStreamHeader() throws IOException
    {
        writeInt(-1574694205);
        writeUTF(PlatformSpecificImplementations.getInstance().getBuildNumber());
    }
}
