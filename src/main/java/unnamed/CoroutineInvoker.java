package unnamed;

/**
 * Continuation state machine that runs a two-argument block once. The first resume invokes the
 * block with the completion and itself as arguments, the second resume returns the value it is
 * given, and any later resume calls Errors.illegalState.
 */
public final class CoroutineInvoker extends BaseContinuation
{
    /**
     * 0 before the block starts, 1 while the block's result is awaited, 2 once finished.
     */
    public int label;
    public final TwoArgFunction block;
    public final ContinuationRef completion;

    public CoroutineInvoker( final ContinuationRef continuation, final ExecutionContext context, final TwoArgFunction block, final ContinuationRef completion )
    {
        super( continuation, context );
        this.block = block;
        this.completion = completion;
    }

    @Override
    public final Object invokeSuspend( final Object o )
    {
        switch ( this.label )
        {
            default:
            {
                Errors.illegalState( "This coroutine had already completed" );
                return null;
            }
            case 1:
            {
                this.label = 2;
                AppLog.checkResult( o );
                return o;
            }
            case 0:
            {
                // The label advances before the block runs, so a resume that comes back after the
                // block suspends takes case 1 instead of starting the block again.
                this.label = 1;
                AppLog.checkResult( o );
                final TwoArgFunction block = this.block;
                // Checks that the block accepts two arguments before it is invoked with completion
                // and this.
                ArityCheck.ensureArity( 2, block );
                return block.invoke( this.completion, this );
            }
        }
    }
}
