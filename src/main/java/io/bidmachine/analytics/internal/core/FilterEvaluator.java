/*
 * Evaluates Filter expression trees in two modes: evaluate only checks that the tree is
 * well-formed, while evaluateWith tests a nested map of data against it. Both modes recurse
 * through AllOf and AnyOf nodes down to Rule leaves. In data mode a rule decrypts its path
 * segments with CryptoUtils to walk the map, converts the found object to a Filter Value, and
 * compares it with the rule's values. String data is encrypted before that comparison. Where data
 * is absent or of an unusable type, the rule's missing behaviour decides the result.
 */
package io.bidmachine.analytics.internal.core;

import io.bidmachine.analytics.Filter;
import io.bidmachine.analytics.Filter.Expression;
import io.bidmachine.analytics.Filter.Expression.AllOf;
import io.bidmachine.analytics.Filter.Expression.AnyOf;
import io.bidmachine.analytics.Filter.Expression.Rule;
import io.bidmachine.analytics.Filter.Operator;
import io.bidmachine.analytics.Filter.Value;
import io.bidmachine.analytics.Filter.Value.BoolValue;
import io.bidmachine.analytics.Filter.Value.DoubleValue;
import io.bidmachine.analytics.Filter.Value.LongValue;
import io.bidmachine.analytics.Filter.Value.NumberValue;
import io.bidmachine.analytics.Filter.Value.StringValue;
import io.bidmachine.analytics.internal.reflect.CryptoUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils;
import unnamed.KClass;
import unnamed.ObjectUtils;
import unnamed.Reflection;
import unnamed.Unreachable;

public final class FilterEvaluator {
   /**
    * Structural check only: no data is read, so the result says whether the filter is usable, not
    * whether anything matches.
    */
   public final boolean evaluate(Filter filter) {
      return this.matchExpression(filter.getExpression());
   }

   public final boolean evaluateWith(Filter filter, Map data) {
      return this.matchExpressionIn(filter.getExpression(), data);
   }

   // Checks that every rule in the expression tree is well-formed.
   private final boolean matchExpression(Expression expression) {
      boolean result;
      if (expression instanceof AllOf) {
         result = true;
         Iterator iterator = ((AllOf)expression).getExpressions().iterator();

         while(iterator.hasNext()) {
            Expression exp = (Expression)iterator.next();
            if (!FilterEvaluator.this.matchExpression(exp)) {
               result = false;
               break;
            }
         }

         return result;
      } else if (expression instanceof AnyOf) {
         // In validity mode AnyOf is handled exactly like AllOf, since every branch must be
         // well-formed; an empty AllOf or AnyOf counts as valid.
         result = true;
         Iterator iterator = ((AnyOf)expression).getExpressions().iterator();

         while(iterator.hasNext()) {
            Expression exp = (Expression)iterator.next();
            if (!FilterEvaluator.this.matchExpression(exp)) {
               result = false;
               break;
            }
         }

         return result;
      } else if (expression instanceof Rule) {
         return this.isRuleValid((Rule)expression);
      } else {
         // Reached only for an Expression subtype other than the three handled here; the false
         // after it is what the method yields if fail returns.
         Unreachable.fail();
         return false;
      }
   }

   private final boolean matchExpressionIn(Expression expression, Map data) {
      boolean result;
      if (expression instanceof AllOf) {
         // AllOf stops at the first child that fails, and it is true when the child list is empty.
         result = true;
         Iterator iterator = ((AllOf)expression).getExpressions().iterator();

         while(iterator.hasNext()) {
            Expression exp = (Expression)iterator.next();
            if (!FilterEvaluator.this.matchExpressionIn(exp, data)) {
               result = false;
               break;
            }
         }

         return result;
      } else if (expression instanceof AnyOf) {
         // AnyOf starts false, so an AnyOf with no children never matches; otherwise it stops at
         // the first child that matches.
         result = false;
         Iterator iterator = ((AnyOf)expression).getExpressions().iterator();

         while(iterator.hasNext()) {
            Expression exp = (Expression)iterator.next();
            if (FilterEvaluator.this.matchExpressionIn(exp, data)) {
               result = true;
               break;
            }
         }

         return result;
      } else if (expression instanceof Rule) {
         return this.matchRule((Rule)expression, data);
      } else {
         Unreachable.fail();
         return false;
      }
   }

   private final boolean isRuleValid(Rule rule) {
      // An empty path cannot name a leaf, so such a rule is invalid.
      if (!rule.getPath().isEmpty()) {
         Operator op = rule.getOp();
         // EXISTS and NOT_EXISTS take no operands and are valid only when the values list is
         // empty.
         if (op != Operator.EXISTS && op != Operator.NOT_EXISTS) {
            if (rule.getValues().isEmpty()) {
               return false;
            } else {
               // All operands must share the runtime class of the first one, so a LongValue mixed
               // with a DoubleValue is rejected here even though both are numbers.
               KClass valueClass = Reflection.kclassOf(CollectionUtils.first(rule.getValues()).getClass());
               boolean sameType = true;
               Iterator iterator = rule.getValues().iterator();

               while(iterator.hasNext()) {
                  if (!Reflection.kclassOf(((Value)iterator.next()).getClass()).equals(valueClass)) {
                     sameType = false;
                     break;
                  }
               }

               if (!sameType) {
                  return false;
               } else {
                  op = rule.getOp();
                  switch (op) {
                     case EQ:
                     case NEQ:
                        // EQ and NEQ compare against exactly one operand.
                        if (rule.getValues().size() != 1) {
                           return false;
                        }
                        break;
                     case IN:
                     case NOT_IN:
                        if (rule.getValues().isEmpty()) {
                           return false;
                        }
                        break;
                     case GT:
                     case GTE:
                     case LT:
                     case LTE:
                        // Ordering operators need exactly one operand, and it must be a
                        // NumberValue.
                        if (rule.getValues().size() != 1 || !(CollectionUtils.first(rule.getValues()) instanceof NumberValue)) {
                           return false;
                        }
                        break;
                     // Any other operator has no validity rule here and makes the rule invalid.
                     default:
                        return false;
                  }

                  return true;
               }
            }
         } else {
            return rule.getValues().isEmpty();
         }
      } else {
         return false;
      }
   }

   private final boolean matchRule(Rule rule, Map data) {
      // For an empty path the parent map is null and the leaf is null, so the method returns false
      // at the next step whatever the operator.
      Map parentMap = this.findParentMap(rule.getPath(), data);
      List path = rule.getPath();
      String leaf = (String)(path.isEmpty() ? null : path.get(path.size() - 1));
      if (leaf == null) {
         return false;
      }

      // Path segments are decrypted to get real map keys; a leaf that decrypts to null makes the
      // rule false regardless of operator or missing behaviour.
      String leafDecrypted = CryptoUtils.decrypt(leaf);
      if (leafDecrypted == null) {
         return false;
      }

      if (rule.getOp() == Operator.EXISTS) {
         return parentMap != null && parentMap.containsKey(leafDecrypted);
      }

      if (rule.getOp() == Operator.NOT_EXISTS) {
         // NOT_EXISTS holds when any step of the path is absent or not a map, as well as when the
         // leaf key is missing.
         return !(parentMap != null && parentMap.containsKey(leafDecrypted));
      }

      // A missing key, a null entry and an unsupported type such as a list or nested map all
      // become null here and fall through to the missing behaviour.
      Value actual = this.toFilterValue(parentMap != null ? parentMap.get(leafDecrypted) : null);
      if (actual == null) {
         return rule.getMissingBehavior().getValue();
      }

      // A type clash is treated like missing data: a string in the map tested with GT against a
      // LongValue returns the missing behaviour rather than false.
      if (!this.valuesCompatible(actual, rule.getValues())) {
         return rule.getMissingBehavior().getValue();
      }

      Value compareValue;
      Iterator iterator;
      switch (rule.getOp()) {
         case EQ:
            return this.valuesEqual(actual, (Value)CollectionUtils.first(rule.getValues()));
         case NEQ:
            return !this.valuesEqual(actual, (Value)CollectionUtils.first(rule.getValues()));
         case IN:
            // IN matches when any operand equals the data value; numbers are compared numerically
            // through valuesEqual.
            iterator = rule.getValues().iterator();

            while(iterator.hasNext()) {
               if (valuesEqual((Value)iterator.next(), actual)) {
                  return true;
               }
            }

            return false;
         case NOT_IN:
            // NOT_IN fails on the first equal operand and holds when none match.
            iterator = rule.getValues().iterator();

            while(iterator.hasNext()) {
               if (valuesEqual((Value)iterator.next(), actual)) {
                  return false;
               }
            }

            return true;
         case GT:
            compareValue = (Value)CollectionUtils.first(rule.getValues());
            // evaluateWith never calls isRuleValid, so both sides are checked for NumberValue
            // here; if either is not numeric the comparison is false.
            return actual instanceof NumberValue && compareValue instanceof NumberValue && ((NumberValue)actual).compareTo((NumberValue)compareValue) > 0;
         case GTE:
            compareValue = (Value)CollectionUtils.first(rule.getValues());
            return actual instanceof NumberValue && compareValue instanceof NumberValue && ((NumberValue)actual).compareTo((NumberValue)compareValue) >= 0;
         case LT:
            compareValue = (Value)CollectionUtils.first(rule.getValues());
            return actual instanceof NumberValue && compareValue instanceof NumberValue && ((NumberValue)actual).compareTo((NumberValue)compareValue) < 0;
         case LTE:
            compareValue = (Value)CollectionUtils.first(rule.getValues());
            return actual instanceof NumberValue && compareValue instanceof NumberValue && ((NumberValue)actual).compareTo((NumberValue)compareValue) <= 0;
         default:
            // Operators without a case here fall back to the missing behaviour.
            return rule.getMissingBehavior().getValue();
      }
   }

   private final Map findParentMap(List path, Map data) {
      // An empty path has no parent; a one-segment path skips the loop and gets data itself back
      // as the parent.
      if (path.isEmpty()) {
         return null;
      } else {
         // Walks every segment except the last. For a two-segment path whose segments decrypt to a
         // and b, data {a: {b: 5}} yields {b: 5}, while data {a: 5} yields null because 5 is not a
         // map.
         int last = path.size() - 1;
         Object current = data;

         for(int index = 0; index < last; ++index) {
            current = current instanceof Map ? (Map)current : null;
            if (current == null) {
               return null;
            }

            current = ((Map)current).get(CryptoUtils.decrypt((String)path.get(index)));
         }

         if (current instanceof Map) {
            return (Map)current;
         } else {
            return null;
         }
      }
   }

   private final Value toFilterValue(Object raw) {
      if (raw instanceof String) {
         // Strings are encrypted before boxing, so a StringValue operand can only equal the
         // encrypted form of the text in the map.
         return StringValue.box_impl(StringValue.constructor_impl(CryptoUtils.encrypt((String)raw)));
      } else if (raw instanceof Boolean) {
         return BoolValue.box_impl(BoolValue.constructor_impl((Boolean)raw));
      } else if (raw instanceof Integer) {
         // Integer data widens to LongValue and Float to DoubleValue, so rules only ever see the
         // long and double numeric kinds.
         return LongValue.box_impl(LongValue.constructor_impl((long)((Number)raw).intValue()));
      } else if (raw instanceof Long) {
         return LongValue.box_impl(LongValue.constructor_impl(((Number)raw).longValue()));
      } else if (raw instanceof Float) {
         return DoubleValue.box_impl(DoubleValue.constructor_impl((double)((Number)raw).floatValue()));
      } else if (raw instanceof Double) {
         return DoubleValue.box_impl(DoubleValue.constructor_impl(((Number)raw).doubleValue()));
      } else {
         return null;
      }
   }

   private final boolean valuesEqual(Value left, Value right) {
      // Two numbers are compared with NumberValue.compareTo, so a LongValue and a DoubleValue
      // count as equal when it returns 0; every other pair uses ObjectUtils.areEqual.
      return left instanceof NumberValue && right instanceof NumberValue ? ((NumberValue)left).compareTo((NumberValue)right) == 0 : ObjectUtils.areEqual(left, right);
   }

   // Values are compatible when they share one type, or when all of them are numbers.
   private final boolean valuesCompatible(Value actual, List values) {
      if (!values.isEmpty()) {
         KClass actualType = Reflection.kclassOf(actual.getClass());
         Iterator iterator = values.iterator();

         // An actual LongValue with operands [DoubleValue] hits a class mismatch, but because
         // every operand is a number the result is true. An actual StringValue with [LongValue]
         // returns false, and an empty list returns true.
         while(iterator.hasNext()) {
            if (!Reflection.kclassOf(((Value)iterator.next()).getClass()).equals(actualType)) {
               if (actual instanceof NumberValue) {
                  Iterator numbers = values.iterator();

                  while(numbers.hasNext()) {
                     if (!((Value)numbers.next() instanceof NumberValue)) {
                        return false;
                     }
                  }

                  return true;
               }

               return false;
            }
         }
      }

      return true;
   }
}
