/*
 * Abstract named rule that tests whether it accepts a document state and exposes source and target
 * lists.
 */
package callbacks;

import model.DocumentState;

import java.util.List;

public abstract class ChannelRule {
    public abstract String getName();

    public abstract boolean accepts(DocumentState document);

    public abstract List getSources();

    public abstract List getTargets();
}
