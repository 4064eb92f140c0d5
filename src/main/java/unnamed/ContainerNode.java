package unnamed;

/**
 * Root of a tree of ViewNode objects; each child's parent field points back at the container that
 * holds it.
 */
public class ContainerNode extends ViewNode
{
	protected java.util.ArrayList<ViewNode> children = 
		new java.util.ArrayList<ViewNode>();

	@Override
	public void reset() {
		this.children.clear();
		super.reset();
	}

	/**
	 * Adds a child for this node and sets its parent accordingly. Removes the
	 * child from any previous parent.
	 *
	 * @see		unnamed.ContainerNode#updateTree
	 */
	public final void addChild(ViewNode child) {
		// The child is appended before leaving its old parent, so re-adding a child to the same
		// container removes the first matching entry and leaves the new one.
		this.children.add(child);
		// A non-null parent is cast to ContainerNode, so every parent in this tree must be a
		// container.
		if (child.parent != null) {
			((ContainerNode) child.parent).removeChild(child);
		}
		child.parent = this;
	}

	/**
	 * Removes the given node from this node's children, and undoes the
	 * parent/child bond by setting the child's parent to null.
	 */
	public final void removeChild(ViewNode child) {
		// Only the first matching entry is removed; the parent is cleared even if the child was
		// not in this list.
		this.children.remove(child);
		child.parent = null;
	}

	/**
	 * Sets the size for our children. Takes our own size as bounding box.
	 */
	@Override
	public final void setSize(int width, int height) {
		// Children always get this node's full size; nothing is split among them.
		super.setSize(width, height);
		int len = this.children.size();
		for (int i = 0; i < len; ++i) {
			children.get(i).setSize(this.getWidth(), this.getHeight());
		}
	}

	/**
	 * Lays out this node, then sizes every child from our width and height and
	 * lays out each child that is not a leaf.
	 *
	 * @see		unnamed.ViewNode#layout()
	 */
	@Override
	public final void layout() {
		super.layout();
		if (this.children == null) {
			return;
		}
		int len = this.children.size();
		for (int i = 0; i < len; ++i) {
			ViewNode child = this.children.get(i);
			// Children are sized from this node's width and height, as setSize does.
			child.setSize(this.getWidth(), this.getHeight());
			// Leaf nodes only get a size here; every other child is laid out in turn.
			if (!(child instanceof LeafNode)) {
				child.layout();
			}
		}
	}

	/**
	 * Lays out this node, then updates every child that is itself a
	 * container.
	 *
	 * @see		unnamed.ContainerNode#layout
	 */
	public void updateTree() {
		// Layout already recurses into non-leaf children, so container children below are laid out
		// again by their own updateTree.
		this.layout();
		if (this.children == null) return;
		int len = this.children.size();
		for (int i = 0; i < len; ++i) {
			ViewNode child = this.children.get(i);
			if (child instanceof ContainerNode) {
				ContainerNode cont_child = (ContainerNode) child;
				cont_child.updateTree();
			}
		}
	}

	@Override
	public final void setPools(ResourcePools pools) {
		// The same pools object is handed down to the whole subtree.
		super.setPools(pools);
		int len = this.children.size();
		for (int i = 0; i < len; ++i) {
			ViewNode view = this.children.get(i);
			view.setPools(pools);
		}
    }

	/**
	 * Only use this method with extreme care and only if you know what you're
	 * doing. This is a sort of shortcut to using removeChild on every member of
	 * the children list. This method will just empty the children while the
	 * childrens' children will remain.
	 */
	public final void clearChildren() {
		// Children keep their parent field pointing here, so a later addChild elsewhere will call
		// removeChild on this node.
		this.children.clear();
	}
	// end class ContainerNode
}
