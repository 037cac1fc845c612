/*
 * One-argument function bound to a HandlerChain that forwards a PlaybackEvent to one of the
 * chain's links, with the link and call picked by mode. Mode 0 picks the last enabled link, stores
 * it as the chain's activeLink and calls its onStart. Any other mode calls onProgress on the
 * stored activeLink, falling back to the same last-enabled search without storing the result. Both
 * paths return Unit and do nothing when no link is enabled.
 */
package unnamed;

import java.util.ListIterator;

public final class ActiveItemInvoker extends AbstractFunction implements Function {

    public final int mode;
    public final HandlerChain owner;

    public ActiveItemInvoker(HandlerChain handlerChain, int mode) {
        super(1);
        this.mode = mode;
        this.owner = handlerChain;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        HandlerChain handlerChain = this.owner;
        switch (i) {
            case 0: {
                ChainLink chainLink;
                PlaybackEvent event = (PlaybackEvent) obj;
                // getClass() throws NullPointerException on a null event before any link is
                // touched.
                event.getClass();
                ChainList links = handlerChain.links;
                // Iterates backwards from the end, so with links [A enabled, B disabled, C
                // enabled] C wins; with every link disabled the result is null.
                ListIterator iterator = links.listIterator(links.getCount());
                while (true) {
                    if (!iterator.hasPrevious()) {
                        chainLink = null;
                        break;
                    }
                    Object previous = iterator.previous();
                    if (((ChainLink) previous).enabled) {
                        chainLink = (ChainLink) previous;
                        break;
                    }
                }
                ChainLink link = chainLink;
                // Assigned even when null, which clears any earlier active link.
                handlerChain.activeLink = link;
                if (link != null) {
                    link.onStart(event);
                }
                return unit;
            }
            default: {
                PlaybackEvent event = (PlaybackEvent) obj;
                event.getClass();
                ChainLink activeItem = handlerChain.activeLink;
                // A null stored link triggers a fresh search whose result serves only this call;
                // activeLink stays null.
                if (activeItem == null) {
                    ChainList links = handlerChain.links;
                    ListIterator iterator = links.listIterator(links.getCount());
                    while (true) {
                        if (!iterator.hasPrevious()) {
                            activeItem = null;
                            break;
                        }
                        Object previous = iterator.previous();
                        if (((ChainLink) previous).enabled) {
                            activeItem = (ChainLink) previous;
                            break;
                        }
                    }
                }
                if (activeItem != null) {
                    activeItem.onProgress(event);
                }
                return unit;
            }
        }
    }
}
