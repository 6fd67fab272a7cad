/*
 * Callback that receives one result of a type bounded by ResourceType.
 */
package unnamed;

public interface ResultListener2<R extends ResourceType>
{

    public abstract void onResult(R r);
}
