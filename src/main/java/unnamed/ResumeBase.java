/*
 * JobState stores these handlers; afterCompletion calls invoke with null on each one.
 */
package unnamed;

public abstract class ResumeBase {
    public abstract Object invoke(Object cause);

    public abstract void dispatchNext(Throwable cause);
}
