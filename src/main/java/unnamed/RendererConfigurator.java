package unnamed;

import io.bidmachine.ContextProvider;
import io.bidmachine.RendererConfiguration;

/**
 * Ad loader base whose subclasses fill in a RendererConfiguration from a context provider and the
 * ad unit's configuration.
 */
public abstract class RendererConfigurator extends NetworkAdLoader
{
    public abstract void configureRenderer( ContextProvider contextProvider , 
            final AdUnitConfig adUnitConfig , 
            final RendererConfiguration rendererConfiguration );
}
