/*
 * Wraps the list of items a search returned; EMPTY gives a result whose item list is always empty.
 */
package ca.evtara.fiberemote.core.search;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public interface SearchResult<T> extends Serializable {
    List<T> getSearchResultItems();

    public class EMPTY<T> implements  SearchResult<T>{

        @Override
        public List<T> getSearchResultItems() {
            return Collections.emptyList();
        }


    }

}
