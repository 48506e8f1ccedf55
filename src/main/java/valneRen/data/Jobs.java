/*
 * The job number goes as is to GeneralData.getGeneralName; no mapping happens here.
 */
package valneRen.data;

/**
 * Job names of generals, from the name table GeneralData reads.
 */
public class Jobs {

    public static String jobName(int job) {
        return GeneralData.getGeneralName(job);
    }
}
