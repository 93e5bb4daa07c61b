package talderix.client;

import java.util.Vector;

/** A FIFO queue for actions. */
public class ActionQueue {

    private QueueNode first = null;
    private QueueNode last  = null;


    /** QueueNode for ActionQueue. */
    private class QueueNode {
        /** An action in queue */
        public Action action = null;

        /** Next node */
        public QueueNode next = null;

        /** Create a node with one action. */
        public QueueNode(Action action) {
            this.action = action;
        }

        /** Set the next action in queue. */
        public void setNext(QueueNode next) {
            this.next = next;
        }

        /** Get the current action. */
        public Action getAction() {
            return action;
        }

        /** Get the next action. */
        public QueueNode getNext() {
            return next;
        }

    } // QueueNode



    /** Remove and return the first action in queue. Null if queue is empty. */
    public Action get() {
        if (first == null) return null;
        QueueNode q  = first;
        first        = q.getNext();
        if (first == null) last = null;
        return q.getAction();
    }

    /** Is queue empty? */
    public boolean isEmpty() {
        return (first == null ? true : false);
    }

    /** Read the first action in queue but don't remove it. */
    public Action peek() {
        if (first == null) return null;
        return first.getAction();
    }

    /** Insert an action in the end of the queue. */
    public void put(Action action) {
        QueueNode n = new QueueNode(action);
        if (last == null) {
            last  = n;
            first = n;
        } else {
            last.setNext(n);
            last = n;
        }
    }

    /** Remove a given action from the queue, if found. */
    public void remove(Action action) {
        if (action == null || first == null) return;

        if (action == first.getAction()) {
            first = first.getNext();
            if (first == null) last = null;
            return;
        }

        QueueNode p = first;
        QueueNode n = first.getNext();

        while (n != null && n.getAction() != action) {
            p = n;
            n = n.getNext();
        }

        if (n != null) {
            p.setNext(n.getNext());
            if (n == last) last = p;
        }
    }

    /** Remove all actions in the queue. */
    public void empty() {
        first = null;
        last  = null;
    }

    /** Get all actions currently in queue. */
    public Vector actions() {
        Vector v = new Vector();

        QueueNode p = first;
        while (p != null) {
            v.addElement(p.getAction());
            p = p.getNext();
        }

        return v;
    }

} // ActionQueue
