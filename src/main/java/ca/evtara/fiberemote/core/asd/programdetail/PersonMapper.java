/*
 * Converts Person values to and from the SCRATCH JSON node model, both as a root-document mapper
 * and through static helpers that other mappers can call. Reading goes from mapObject to toObject,
 * which fills a PersonImpl from five keys. Writing goes from objectToString to fromObject, which
 * writes the same keys back. Artworks are handled by the artwork deserializer on the way in and by
 * ArtworkMapper on the way out. toList and fromList apply the single-object conversions element by
 * element.
 */
package ca.evtara.fiberemote.core.asd.programdetail;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.artwork.ArtworksDeserializer;
import ca.evtara.fiberemote.core.asd.entity.PersonImpl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class PersonMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Person>
{
    /**
     * One deserializer instance shared by every toObject call.
     */
    private static ArtworksDeserializer artworksDeserializer = new ArtworksDeserializer();

    @Override
    public Person mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        // Parses the root node's object, so a null object gives a null Person.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Person entity)
    {
        // Serializes through a freshly created mutable node, so each call produces an independent
        // JSON text.
        return fromObject(entity).toString();
    }

    public static Person toObject(SCRATCHJsonNode jsonNode)
    {
        Person entity;
        if (jsonNode == null)
        {
           entity = null;
        }
        else
        {
            PersonImpl entityValue = new PersonImpl();
            // Artworks come from the "artworks" key through the shared deserializer, and the four
            // string keys are read with getNullableString.
            entityValue.setArtworks(artworksDeserializer.deserialize(jsonNode, "artworks"));
            entityValue.setId(jsonNode.getNullableString("id"));
            entityValue.setCharacterName(jsonNode.getNullableString("characterName"));
            entityValue.setName(jsonNode.getNullableString("name"));
            entityValue.setRole(jsonNode.getNullableString("role"));
            entity = entityValue;
        }
        return entity;
    }

    public static List<Person> toList(SCRATCHJsonArray jsonArray)
    {
        List<Person> entityList;
        if (jsonArray == null)
        {
            entityList = null;
        }
        else
        {
            entityList = new ArrayList<Person>();
            for (int i = 0; i < jsonArray.size(); i++)
            {
                entityList.add(PersonMapper.toObject(jsonArray.getNode(i)));
            }
            // Entries keep the array's order, one Person per node, and the finished list is
            // wrapped as unmodifiable so callers cannot add or remove entries.
            entityList = Collections.unmodifiableList(entityList);
        }
        return entityList;
    }

    public static SCRATCHJsonNode fromObject(Person entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(Person entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The target node must be non-null even when entity is null, and in that case the method
        // returns null instead of the node.
        Validate.notNull(jsonNode);

        if (entity == null)
        {
            jsonNode = null;
        }
        else
        {
            // Writes the same five keys that toObject reads, so a node produced here maps back to
            // the same five properties.
            jsonNode.setJsonArray("artworks", ArtworkMapper.fromList(entity.getArtworks()));
            jsonNode.setString("id", entity.getId());
            jsonNode.setString("characterName", entity.getCharacterName());
            jsonNode.setString("name", entity.getName());
            jsonNode.setString("role", entity.getRole());
        }

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<Person> entityList)
    {
        SCRATCHMutableJsonArray jsonArray;
        if (entityList == null)
        {
            jsonArray = null;
        }
        else
        {
            // A null list returns null rather than an empty array, and each entity gets its own
            // new node from fromObject(Person), appended in list order.
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Person entity : entityList)
            {
                jsonArray.addNode(PersonMapper.fromObject(entity));
            }
        }

        return jsonArray;
    }
}
