package talderix.client;

/** An valid action, as seen from the client */
public class Action implements Cloneable, Comparable {

    /** The type of action */
    final String type;

    /** The description of the action */
    final String name;

    /** The kind of action parameter */
    final int parameterType;

    /** True if the action is not iterative, false otherwise */
    final boolean instantaneous;

    /** The actual value of the parameter */
    Object parameter = null;

    public final static int VOID     = 0;
    public final static int POSITION = 1;
    public final static int PIECE    = 2;

    /**
       Create an action.
       @param type           The type of action.
       @param name           The description of the action.
       @param parameterType  The type of action parameter.
       @param instantaneous  True if the action is not iterative, false otherwise.
    */
    public Action(String type, String name, int parameterType, boolean instantaneous) {

        this.type          = new String(type);
        this.name          = new String(name);
        if ((parameterType == VOID) || (parameterType == POSITION) || (parameterType == PIECE)) {
            this.parameterType = parameterType;
        } else {
            this.parameterType = VOID;
        }
        this.instantaneous = instantaneous;
    }

    /**
       Create an action with a parameter.
       @param type           The type of action.
       @param name           The description of the action.
       @param parameterType  The type of action parameter.
       @param instantaneous  True if the action is not iterative, false otherwise.
       @param parameter      The parameter.
    */
    public Action(String type, String name, int parameterType, boolean instantaneous, Object parameter) {
        this(type, name, parameterType, instantaneous);
        setParameter(parameter);
    }

    /** Create a copy of another action, without its parameter. */
    public Action(Action action) {
        this(new String(action.getType()), new String(action.getName()),
                    action.getParameterType(), action.isInstantaneous());
    }

    /** Create a copy of another action with an assigned parameter. */
    public Action(Action action, Object parameter) {
        this(action);
        setParameter(parameter);
    }

    /** Set the action parameter. */
    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    /** Get the type of action. */
    public String getType() {
        return type;
    }

    /** Get the description of the action. */
    public String getName() {
        return name;
    }

    /** Get the type of action parameter. */
    public int getParameterType() {
        return parameterType;
    }

    /** True if the action is not iterative, false otherwise. */
    public boolean isInstantaneous() {
        return instantaneous;
    }

    /** Get the action parameter. */
    public Object getParameter() {
        return parameter;
    }

    /** Create a clone of this action. The parameter is not copied. */
    public Object clone() {
        Action n = new Action(this);
        return n;
    }

    /** Is this action equal to another? */
    public boolean equals(Object o) {
        if (!(o instanceof Action)) return false;
        return ((Action)o).getType().equals(getType());
    }

    /** Hash code for actions. */
    public int hashCode() {
        return getType().hashCode();
    }

    /** Action in string form. */
    public String toString() {
        String param = "";
        if (parameterType == POSITION && parameter instanceof Position) {
            Position pos = (Position) parameter;
            param = " (" + (int) pos.x + "," + (int) pos.y + ")";
        }

        if (parameterType == PIECE && parameter instanceof Piece) {
            Piece piece = (Piece) parameter;
            param = " " + piece.getName();
        }

        return getName() + param;
    }

    /** Compares two actions lexicographically by type. */
    public int compareTo(Object o) {

        if (!(o instanceof Action)) {
            throw new ClassCastException("Not comparable objects");
        }

        Action e = (Action) o;
        return this.getType().compareTo(e.getType());
    }

} // Action
