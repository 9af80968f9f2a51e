/*
 * Static helpers that write and read collections, maps, int and long arrays, and enums through
 * ObjectInput and ObjectOutput. Each value is written as an int count or ordinal, followed by its
 * elements. -1 stands for null, and every read treats any negative value as null. No type
 * information is written for these structures, so each read helper must be called in the same
 * order as the matching write helper. Callback interfaces supply the encoding of each item and the
 * creation of the target collection or map.
 */
package ca.evtara.fiberemote.core.serialization;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FonseObjectOutputStreamHelper
{
    /**
     * Writes one collection item. Its encoding must match the ReadCollectionItemProcessor used to
     * read it back.
     */
    public interface WriteListItemProcessor<T>
    {
        void writeListItem(ObjectOutput out, T item) throws IOException;
    }

    /**
     * Writes one key and value pair, in whatever form the matching readMapEntry expects.
     */
    public interface WriteMapItemProcessor<TKey, TValue>
    {
        void writeMapItem(ObjectOutput out, TKey key, TValue value) throws IOException;
    }

    /**
     * processListItem must read exactly one item and add it to the collection. createCollection
     * receives the count read from the stream as its capacity.
     */
    public interface ReadCollectionItemProcessor<T, C extends Collection<T>>
    {
        void processListItem(ObjectInput objectInput, C list) throws IOException, ClassNotFoundException;

        C createCollection(int capacity);
    }

    /**
     * readMapEntry must read one entry and put it into the map that createMap returned.
     */
    public interface ReadMapItemProcessor<TKey, TValue>
    {
        void readMapEntry(ObjectInput objectInput, Map<TKey, TValue> map) throws IOException, ClassNotFoundException;

        Map<TKey, TValue> createMap(int capacity);
    }

    /**
     * A null collection writes -1 and an empty one writes 0 with no items. Example: a list of two
     * items writes 2, then calls the processor twice.
     */
    public static <T> void writeCollection(ObjectOutput out, Collection<T> objectList, WriteListItemProcessor<T> itemProcessor) throws IOException
    {
        if (objectList == null)
        {
            out.writeInt(-1);
        }
        else
        {
            final int itemCount = objectList.size();
            out.writeInt(itemCount);
            for (T object : objectList)
            {
                itemProcessor.writeListItem(out, object);
            }
        }
    }

    /**
     * Each item goes through writeObject. With FonseObjectOutputStream, only null, String, Integer
     * and Externalizable items are accepted.
     */
    public static <T> void writeObjectCollection(ObjectOutput out, Collection<T> objectList) throws IOException
    {
        writeCollection(out, objectList, new WriteListItemProcessor<T>()
        {
            @Override
            public void writeListItem(ObjectOutput out, T item) throws IOException
            {
                out.writeObject(item);
            }
        });
    }

    /**
     * Ints are written after the length with no tag. readIntArray reads this format back.
     */
    public static <T> void writeIntArray(ObjectOutput out, int[] theArray) throws IOException
    {
        if (theArray == null)
        {
            out.writeInt(-1);
        }
        else
        {
            final int itemCount = theArray.length;
            out.writeInt(itemCount);
            for (final int value : theArray)
            {
                out.writeInt(value);
            }
        }
    }

    /**
     * Same layout as writeIntArray, with each element written as an 8-byte long.
     */
    public static void writeLongArray(ObjectOutput out, long[] theArray) throws IOException
    {
        if (theArray == null)
        {
            out.writeInt(-1);
        }
        else
        {
            final int itemCount = theArray.length;
            out.writeInt(itemCount);
            for (final long value : theArray)
            {
                out.writeLong(value);
            }
        }
    }

    /**
     * Entries are written in the order the map's entrySet yields them. The reader rebuilds the map
     * with readMapEntry.
     */
    public static <TKey, TValue> void writeMap(
            ObjectOutput out,
            Map<TKey, TValue> map,
            WriteMapItemProcessor<TKey, TValue> itemProcessor
    ) throws IOException
    {
        if (map == null)
        {
            out.writeInt(-1);
        }
        else
        {
            final int itemCount = map.size();
            out.writeInt(itemCount);
            for (Map.Entry<TKey, TValue> mapEntry : map.entrySet())
            {
                itemProcessor.writeMapItem(out, mapEntry.getKey(), mapEntry.getValue());
            }
        }
    }

    /**
     * createCollection is called once, and processListItem is called itemCount times. A count of 0
     * therefore returns the new empty collection.
     */
    public static <T, C extends Collection<T>> C readCollection(
            ObjectInput objectInput,
            ReadCollectionItemProcessor<T, C> listItemProcessor
    ) throws IOException, ClassNotFoundException
    {
        C collection;
        int itemCount = objectInput.readInt();
        if (itemCount < 0)
        {
            collection = null;
        }
        else
        {
            collection = listItemProcessor.createCollection(itemCount);
            for (; itemCount > 0; --itemCount)
            {
                listItemProcessor.processListItem(objectInput, collection);
            }
        }
        return collection;
    }

    /**
     * Fills and returns the caller's collection. On a negative count, null is returned and the
     * given collection is not touched.
     */
    public static <T, C extends Collection<T>> C readCollection(ObjectInput objectInput, C collection) throws IOException, ClassNotFoundException
    {
        return readCollection(objectInput, new ReadCollectionItemProcessor<T, C>()
        {
            @Override
            public void processListItem(final ObjectInput objectInput,final C list) throws IOException, ClassNotFoundException
            {
                //noinspection unchecked
                list.add((T)objectInput.readObject());
            }

            @Override
            public C createCollection(final int capacity)
            {
                return collection;
            }
        });
    }


    /**
     * Same count rule as readCollection: a negative count gives null and 0 gives an empty map from
     * createMap.
     */
    public static <TKey, TValue> Map<TKey, TValue> readMap(
            ObjectInput objectInput,
            ReadMapItemProcessor<TKey, TValue> itemProcessor
    ) throws IOException, ClassNotFoundException
    {
        Map<TKey, TValue> map;
        int itemCount = objectInput.readInt();
        if (itemCount < 0)
        {
            map = null;
        }
        else
        {
            map = itemProcessor.createMap(itemCount);
            for (; itemCount > 0; --itemCount)
            {
                itemProcessor.readMapEntry(objectInput, map);
            }
        }
        return map;
    }

    /**
     * Only the ordinal is stored, so the enum's constant order must be the same when the value is
     * read back.
     */
    public static void writeEnum(ObjectOutput out, Enum type) throws IOException
    {
        if (type == null)
        {
            out.writeInt(-1);
        }
        else
        {
            out.writeInt(type.ordinal());
        }
    }

    /**
     * values is expected to be the enum's values() array. An ordinal at or past its length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static <T> T readEnum(ObjectInput objectInput, T[] values) throws IOException
    {
        final int ordinalValue = objectInput.readInt();
        return ordinalValue < 0 ? null : values[ordinalValue];
    }

    /**
     * -1 gives null and 0 gives an empty array. Otherwise exactly itemCount longs are read.
     */
    public static long[] readLongArray(ObjectInput objectInput) throws IOException
    {
        long[] result = null;
        int itemCount = objectInput.readInt();
        if (itemCount >= 0)
        {
            result = new long[itemCount];
            for (int i = 0; i < itemCount; ++i)
            {
                result[i] = objectInput.readLong();
            }
        }
        return result;
    }

    /**
     * Reverses writeIntArray, with the same null and empty rules as readLongArray.
     */
    public static int[] readIntArray(ObjectInput objectInput) throws IOException
    {
        int[] result = null;
        int itemCount = objectInput.readInt();
        if (itemCount >= 0)
        {
            result = new int[itemCount];
            for (int i = 0; i < itemCount; ++i)
            {
                result[i] = objectInput.readInt();
            }
        }
        return result;
    }

   /**
    * Each element is read with readObject into an ArrayList presized to the stored count. The cast
    * to T is unchecked.
    */
   public static <T> List<T> readArrayList(ObjectInput objectInput) throws IOException, ClassNotFoundException
   {
       return readCollection(objectInput, new ReadCollectionItemProcessor<T, ArrayList<T>>()
       {
           @Override
           public void processListItem(final ObjectInput objectInput, final ArrayList<T> list) throws IOException, ClassNotFoundException
           {
               list.add((T)objectInput.readObject());
           }

           @Override
           public ArrayList<T> createCollection(final int capacity)
           {
               return new ArrayList<T>(capacity);
           }
       });
   }
}
