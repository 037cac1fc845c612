/*
 * Static helpers over ElementIterable that wrap, limit to a count and collect into a list or set.
 * The collectors return shared empty or single-element collections for zero or one element, and
 * otherwise fill a fresh mutable collection in iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SequenceUtils extends SequenceUtilsBase {
	public static FilteredSequence buffered(ElementIterable sequence) {
	   SwitchFunction predicate = new SwitchFunction(16);
	   return new FilteredSequence(sequence, false, predicate);
	}
	   public static List toList(ElementIterable sequence) {
		      Iterator iterator = sequence.iterator();
		      // Each collector walks the iterator once, using hasNext lookahead to tell the empty,
		      // single-element and multi-element cases apart.
		      if(!iterator.hasNext()) {
		         return NoItemsList.INSTANCE;
		      } else {
		         Object first = iterator.next();
		         if(!iterator.hasNext()) {
		            return SingleLists.of(first);
		         } else {
		            ArrayList list = new ArrayList();
		            list.add(first);

		            while(iterator.hasNext()) {
		               list.add(iterator.next());
		            }

		            return list;
		         }
		      }
		   }
	   public static ElementIterable fromIterator(Iterator iterator) {
		   IteratorSupplier supplier = new IteratorSupplier(iterator, 4);
		   return new OnceOnlySequence(supplier);
	   }
	   public static ElementIterable take(ElementIterable sequence, int count) {
		   if(count >= 0) {
		      // A negative count raises an argument error that names the count, and zero returns
		      // the shared empty sequence. A CountLimitedSequence applies the limit itself instead
		      // of being wrapped in a LimitedSequence.
		      if(count != 0) {
		         return sequence instanceof CountLimitedSequence ? ((CountLimitedSequence)sequence).take(count) : new LimitedSequence(sequence, count);
		      } else {
		         return NoElementsSequence.INSTANCE;
		      }
		   } else {
		      ArgumentErrors.raise(TextJoin.wrap(count, "Requested element count ", " is less than zero."));
		      return null;
		   }
		}
	   public static Set toSet(ElementIterable sequence) {
		      Iterator iterator = sequence.iterator();
		      Set result = NoItemsSet.INSTANCE;
		      if(iterator.hasNext()) {
		         Object first = iterator.next();
		         if(!iterator.hasNext()) {
		            return SingleSets.of(first);
		         }

		         // LinkedHashSet keeps first-seen order and drops duplicates, so a, b, a yields
		         // {a, b}; two equal elements also take this branch and give a one-element set.
		         result = new LinkedHashSet();
		         result.add(first);

		         while(iterator.hasNext()) {
		            result.add(iterator.next());
		         }
		      }
		      return result;
		   }
}
