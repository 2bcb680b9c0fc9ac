/*
 * Implements a map as an AVL-balanced binary search tree whose nodes are also threaded into a
 * circular doubly linked list through a header sentinel. findNode is the single search routine:
 * get, containsKey and remove call it without creation, while put calls it with creation, which
 * attaches a new leaf and rebalances upward. Removal unlinks the node from the list, splices it
 * out of the tree and rebalances from the affected parent, with rotations keeping parent links and
 * cached heights current. size and modCount are updated once per node added or removed, and the
 * key and entry views are built lazily and cached.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Set;

public final class AvlTreeMap extends AbstractMap implements Serializable {
    /**
     * Null when the map is empty; only findNode, clear and replaceChild assign it.
     */
    public AvlNode root;
    public AvlView entrySetView;
    public AvlView keySetView;
    public int size = 0;
    /**
     * Bumped on every insertion, removal and clear; replacing the value of an existing key through
     * put leaves it unchanged.
     */
    public int modCount = 0;
    /**
     * Sentinel of the circular list: clear resets its prev and next to itself, and each new node
     * is created with the header and its current prev as neighbours.
     */
    public final AvlNode header = new AvlNode();
    /**
     * Fixed to NATURAL_ORDER; findNode compares by identity against it to take the Comparable fast
     * path.
     */
    public final Comparator comparator = NATURAL_ORDER;
    public static final NaturalOrderComparator NATURAL_ORDER = new NaturalOrderComparator(9);

    // Walks up from the given node restoring AVL balance; stops once the heights no longer change.
    public final void rebalance(AvlNode node, boolean insert) {
        for (; node != null; node = node.parent) {
            AvlNode left = node.left;
            AvlNode right = node.right;
            // A missing child counts as height 0, so a leaf ends up with height 1.
            int leftHeight = left != null ? left.height : 0;
            int rightHeight = right != null ? right.height : 0;
            // delta is left height minus right height; a value of 2 or -2 means this node has just
            // gone out of AVL balance.
            int delta = leftHeight - rightHeight;
            if (delta == -2) {
                AvlNode rightLeft = right.left;
                AvlNode rightRight = right.right;
                int rightRightHeight = rightRight != null ? rightRight.height : 0;
                int rightLeftHeight = rightLeft != null ? rightLeft.height : 0;
                int rightDelta = rightLeftHeight - rightRightHeight;
                // A right child leaning left (rightDelta 1), or an even one during insertion,
                // needs a double rotation: the child rotates right first, then this node rotates
                // left. Example: a node with no left child and a right child whose only child is
                // on its left gives delta -2 and rightDelta 1, so both rotations run.
                if (rightDelta != -1 && (rightDelta != 0 || insert)) {
                    rotateRight(right);
                    rotateLeft(node);
                } else {
                    rotateLeft(node);
                }
                // After an insertion, one rotation restores the subtree's former height, so the
                // walk stops; a removal keeps climbing because the subtree may have become
                // shorter.
                if (insert) {
                    return;
                }
            } else if (delta == 2) {
                AvlNode leftLeft = left.left;
                AvlNode leftRight = left.right;
                int leftRightHeight = leftRight != null ? leftRight.height : 0;
                int leftLeftHeight = leftLeft != null ? leftLeft.height : 0;
                int leftDelta = leftLeftHeight - leftRightHeight;
                // Mirror of the right-heavy case: a left child leaning right (leftDelta -1), or an
                // even one during insertion, takes a left rotation of the child before the right
                // rotation of this node.
                if (leftDelta != 1 && (leftDelta != 0 || insert)) {
                    rotateLeft(left);
                    rotateRight(node);
                } else {
                    rotateRight(node);
                }
                if (insert) {
                    return;
                }
            } else if (delta == 0) {
                // On insertion an even node means the new leaf filled the shorter side and the
                // height did not grow, so the walk stops; on removal the height may have shrunk,
                // so it continues.
                node.height = leftHeight + 1;
                if (insert) {
                    return;
                }
            } else {
                // Off by one: after insertion this height grew and ancestors must be checked;
                // after removal the taller side is intact and the height did not change, so the
                // walk stops.
                node.height = Math.max(leftHeight, rightHeight) + 1;
                if (!insert) {
                    return;
                }
            }
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        // The whole tree is dropped at once, and the list is reset through the header instead of
        // unlinking nodes one by one.
        this.root = null;
        this.size = 0;
        this.modCount++;
        AvlNode avlNode = this.header;
        avlNode.prev = avlNode;
        avlNode.next = avlNode;
    }

    @Override // java.util.AbstractMap
    public final boolean containsKey(Object key) {
        AvlNode avlNode = null;
        if (key != null) {
            // Null keys are reported absent without searching, and a key the comparator cannot
            // handle throws ClassCastException during comparison, which is caught and treated as
            // absent.
            try {
                avlNode = findNode(key, false);
            } catch (ClassCastException e) {
            }
        }
        return avlNode != null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        AvlView avlView = this.entrySetView;
        // Created on first request and cached, so repeated calls return the same object; the entry
        // view is built with 0, the key view with 1.
        if (avlView != null) {
            return avlView;
        }
        AvlView newView = new AvlView(this, 0);
        this.entrySetView = newView;
        return newView;
    }

    public final AvlNode findNode(Object key, boolean create) {
        AvlNode nearest = this.root;
        NaturalOrderComparator naturalOrderComparator = NATURAL_ORDER;
        Comparator comparator = this.comparator;
        int comparison;
        if (nearest != null) {
            Comparable comparableKey;
            // With the natural-order comparator the key is cast to Comparable once and its
            // compareTo is called directly; a non-Comparable key fails this cast whenever the tree
            // is non-empty.
            if (comparator == naturalOrderComparator) {
                comparableKey = (Comparable) key;
            } else {
                comparableKey = null;
            }
            // Once the loop breaks, nearest is the last node visited and comparison tells which
            // side of it the key belongs on.
            while (true) {
                Object nodeKey = nearest.key;
                if (comparableKey != null) {
                    comparison = comparableKey.compareTo(nodeKey);
                } else {
                    comparison = comparator.compare(key, nodeKey);
                }
                if (comparison == 0) {
                    return nearest;
                }
                AvlNode child;
                if (comparison < 0) {
                    child = nearest.left;
                } else {
                    child = nearest.right;
                }
                if (child == null) {
                    break;
                }
                nearest = child;
            }
        } else {
            comparison = 0;
        }
        if (!create) {
            return null;
        }
        AvlNode header = this.header;
        AvlNode created;
        if (nearest == null) {
            // Only the empty-tree case needs this explicit check, since otherwise the Comparable
            // cast above already rejects such keys.
            if (comparator == naturalOrderComparator && !(key instanceof Comparable)) {
                throw new ClassCastException(key.getClass().getName().concat(" is not Comparable"));
            }
            created = new AvlNode(nearest, key, header, header.prev);
            this.root = created;
        } else {
            created = new AvlNode(nearest, key, header, header.prev);
            // A negative comparison means the key sorts before nearest, so the new leaf becomes
            // its left child. Example: inserting 5 below a leaf holding 8 gives comparison < 0 and
            // sets 8.left.
            if (comparison < 0) {
                nearest.left = created;
            } else {
                nearest.right = created;
            }
            // Rebalancing starts at the parent, because a fresh leaf has no children and cannot
            // itself be unbalanced.
            rebalance(nearest, true);
        }
        // The counters change only when a node is created; a key that is already present returns
        // earlier without touching them.
        this.size++;
        this.modCount++;
        return created;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        // Same lookup as containsKey: a null key and an incomparable key both yield null, and so
        // does a key mapped to null.
        AvlNode avlNode = null;
        if (key != null) {
            try {
                avlNode = findNode(key, false);
            } catch (ClassCastException e) {
            }
        }
        if (avlNode != null) {
            return avlNode.value;
        }
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set keySet() {
        AvlView avlView = this.keySetView;
        if (avlView != null) {
            return avlView;
        }
        AvlView newView = new AvlView(this, 1);
        this.keySetView = newView;
        return newView;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        if (key != null) {
            AvlNode node = findNode(key, true);
            // An existing key only gets its value replaced, with size and modCount left as they
            // were.
            Object oldValue = node.value;
            node.value = value;
            return oldValue;
        }
        // Null keys never reach findNode; they go to NullChecks with the message key == null.
        NullChecks.requireNonNull("key == null");
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        AvlNode avlNode = null;
        if (key != null) {
            try {
                avlNode = findNode(key, false);
            } catch (ClassCastException e) {
            }
        }
        // Reading the value after removeNode works because removal only rewires links and leaves
        // node.value in place.
        if (avlNode != null) {
            removeNode(avlNode, true);
        }
        if (avlNode != null) {
            return avlNode.value;
        }
        return null;
    }

    public final void removeNode(AvlNode node, boolean unlink) {
        // unlink is false only for the recursive call that detaches a replacement node, which
        // keeps its place in the list and merely moves within the tree.
        if (unlink) {
            AvlNode prev = node.prev;
            prev.next = node.next;
            node.next.prev = prev;
        }
        AvlNode left = node.left;
        AvlNode right = node.right;
        AvlNode parent = node.parent;
        // With zero children or one child, that child (or null) takes the node's place, and
        // balancing restarts at the old parent.
        if (left == null || right == null) {
            if (left != null) {
                replaceChild(node, left);
                node.left = null;
            } else if (right != null) {
                replaceChild(node, right);
                node.right = null;
            } else {
                replaceChild(node, null);
            }
            rebalance(parent, false);
            this.size--;
            this.modCount++;
            return;
        }
        // Both children present: take the nearest node from the taller subtree as replacement.
        AvlNode replacement;
        // Example: a left height of 3 and a right height of 2 pick the rightmost node of the left
        // subtree, the key just before this one; equal heights pick the leftmost node of the right
        // subtree.
        if (left.height > right.height) {
            replacement = left;
            while (replacement.right != null) {
                replacement = replacement.right;
            }
        } else {
            replacement = right;
            while (replacement.left != null) {
                replacement = replacement.left;
            }
        }
        // This inner call performs the single size and modCount update for the whole removal. It
        // may also rotate nodes, so node.left and node.right are re-read below instead of reusing
        // left and right.
        removeNode(replacement, false);
        int leftHeight;
        AvlNode newLeft = node.left;
        if (newLeft != null) {
            leftHeight = newLeft.height;
            replacement.left = newLeft;
            newLeft.parent = replacement;
            node.left = null;
        } else {
            leftHeight = 0;
        }
        int rightHeight = 0;
        AvlNode newRight = node.right;
        if (newRight != null) {
            rightHeight = newRight.height;
            replacement.right = newRight;
            newRight.parent = replacement;
            node.right = null;
        }
        // The replacement's height is recomputed from the children it has just taken over.
        replacement.height = Math.max(leftHeight, rightHeight) + 1;
        replaceChild(node, replacement);
    }

    public final void replaceChild(AvlNode node, AvlNode replacement) {
        // Points the parent, or root when there is no parent, at replacement, which may be null;
        // node is left with a null parent, and clearing its child links is up to the caller.
        AvlNode parent = node.parent;
        node.parent = null;
        if (replacement != null) {
            replacement.parent = parent;
        }
        if (parent == null) {
            this.root = replacement;
        } else if (parent.left == node) {
            parent.left = replacement;
        } else {
            parent.right = replacement;
        }
    }

    public final void rotateLeft(AvlNode node) {
        int leftHeight;
        AvlNode left = node.left;
        // Requires node.right to be non-null: the pivot's left subtree moves across to become
        // node's right subtree, and the pivot then takes node's place.
        AvlNode pivot = node.right;
        AvlNode pivotLeft = pivot.left;
        AvlNode pivotRight = pivot.right;
        node.right = pivotLeft;
        if (pivotLeft != null) {
            pivotLeft.parent = node;
        }
        replaceChild(node, pivot);
        pivot.left = node;
        node.parent = pivot;
        if (left != null) {
            leftHeight = left.height;
        } else {
            leftHeight = 0;
        }
        // node's height must be computed before the pivot's, because node is now the pivot's left
        // child. Example: left height 1, pivotLeft 1 and pivotRight 2 give node 2, then pivot 3.
        node.height = Math.max(leftHeight, pivotLeft != null ? pivotLeft.height : 0) + 1;
        int nodeHeight = node.height;
        pivot.height = Math.max(nodeHeight, pivotRight != null ? pivotRight.height : 0) + 1;
    }

    public final void rotateRight(AvlNode node) {
        int rightHeight;
        // Mirror of rotateLeft: requires node.left to be non-null, moves the pivot's right subtree
        // under node's left, and recomputes node before the pivot for the same reason.
        AvlNode pivot = node.left;
        AvlNode right = node.right;
        AvlNode pivotLeft = pivot.left;
        AvlNode pivotRight = pivot.right;
        node.left = pivotRight;
        if (pivotRight != null) {
            pivotRight.parent = node;
        }
        replaceChild(node, pivot);
        pivot.right = node;
        node.parent = pivot;
        if (right != null) {
            rightHeight = right.height;
        } else {
            rightHeight = 0;
        }
        node.height = Math.max(rightHeight, pivotRight != null ? pivotRight.height : 0) + 1;
        int nodeHeight = node.height;
        pivot.height = Math.max(nodeHeight, pivotLeft != null ? pivotLeft.height : 0) + 1;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.size;
    }
}
