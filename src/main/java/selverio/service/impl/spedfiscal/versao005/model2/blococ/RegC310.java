package selverio.service.impl.spedfiscal.versao005.model2.blococ;

/**
 * Cancelled document number of a C300 summary (register C310).
 */
public class RegC310 {

    /**
     * Boxed Integer, null until set, and capped at Integer.MAX_VALUE.
     */
    private Integer numDocCanc;

    public Integer getNumDocCanc() {
        return numDocCanc;
    }

    public void setNumDocCanc(Integer numDocCanc) {
        this.numDocCanc = numDocCanc;
    }

}
