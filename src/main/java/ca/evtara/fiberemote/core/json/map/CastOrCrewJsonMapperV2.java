/*
 * Turns each JSON object stored under a given key of a parent node into a Person, using a single
 * shared mapper instance that is created on first use.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.PersonMapper;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CastOrCrewJsonMapperV2
{

    /**
     * Shared instance, built by the callable the first time get() is called;
     * ProgramDetailJsonMapperV2 reaches the mapper this way.
     */
    public final static LazyInitReference<CastOrCrewJsonMapperV2> instance = new LazyInitReference<CastOrCrewJsonMapperV2>(new Callable<CastOrCrewJsonMapperV2>() {
        @Override
        public CastOrCrewJsonMapperV2 call() throws Exception {
            return new CastOrCrewJsonMapperV2();
        }
    });

    /**
     * Reads the child nodes under rootNodeName and hands each one to PersonMapper.toObject, in
     * iteration order; the list is presized to the node count, so three nodes give a three-element
     * list.
     */
    public List<Person> getCastOrCrewList(String rootNodeName, SCRATCHJsonNode parentNode)
    {
        List<SCRATCHJsonNode> nodes = parentNode.getJsonNodes(rootNodeName);
        List<Person> personList = new ArrayList<Person>(nodes.size());
        for(SCRATCHJsonNode node : nodes)
        {
            personList.add(PersonMapper.toObject(node));
        }
        return personList;
    }


}
