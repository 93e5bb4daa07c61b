package talderix.client;

public class ExperimentInfo {

    /** Whether the experiment mode is emulated */
    public static final boolean EXP12     = true;

    /** Whether the experiment is logged */
    public static final boolean EXP12_LOG = true;

} // ExperimentInfo
