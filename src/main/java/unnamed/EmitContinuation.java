/*
 * Continuation frame for FlowEmitter.emit: on resume it saves the result, sets label's sign bit,
 * and calls emit again with a null value and itself.
 */
package unnamed;

public final class EmitContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public final FlowEmitter owner;

   public EmitContinuation(FlowEmitter owner, Completion cont) {
      super(cont);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit((Object)null, this);
   }
}
