/*
 * Builds, once at class load, a lookup table from Lifecycle.Event ordinals to fixed small numbers,
 * so switch code can branch on an event by reading $EnumSwitchMapping$0 at the event's ordinal.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventSwitchMap
{
    /**
     * Maps Lifecycle.Event ordinals to 1 to 7 for switch statements; 0 means the constant was not
     * present.
     */
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        // Sized from values().length so every ordinal of the runtime enum is a valid index; events
        // not assigned below keep the default 0.
        int[] mapping = new int[ Lifecycle.Event.values().length ];
        // Each assignment sits in its own try, so a NoSuchFieldError for one missing constant
        // leaves the other entries filled and still lets the class initialize.
        try
        {
            mapping[ Lifecycle.Event.ON_CREATE.ordinal() ] = 1;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_START.ordinal() ] = 2;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_RESUME.ordinal() ] = 3;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_PAUSE.ordinal() ] = 4;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_STOP.ordinal() ] = 5;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_DESTROY.ordinal() ] = 6;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            mapping[ Lifecycle.Event.ON_ANY.ordinal() ] = 7;
        }
        catch ( NoSuchFieldError e )
        {
        }
        // The static field is set only after every entry has been tried.
        $EnumSwitchMapping$0 = mapping;
    }
}
