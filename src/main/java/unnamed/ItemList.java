package unnamed;

import java.util.List;

/**
 * Payload holding a list of items, either split from a string by ListParser or supplied directly.
 */
public final class ItemList implements DataPayload
{
    public final List items;

    public ItemList( final String s ){
        super();
        items = ListParser.split(s);
    }

    public ItemList( final ItemCollection list )
    {
        super();
        this.items = list;
    }

}
