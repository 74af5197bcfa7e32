package unnamed;

/**
 * Node state with no list, only an active or new flag.
 */
public final class EmptyState implements NodeState {
    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public final JobNodeList getList() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return this.isActive;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Empty{");
        // Prints Empty{Active} or Empty{New}.
        sb.append(this.isActive ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
