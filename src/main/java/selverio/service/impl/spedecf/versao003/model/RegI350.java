/*
 * Pairs a result date, given at construction, with a list of RegI355 rows that stays null until
 * setRegI355 is called.
 */
package selverio.service.impl.spedecf.versao003.model;

import java.util.Date;
import java.util.List;

public class RegI350 {

    public RegI350(Date dataResultado) {
        this.dataResultado = dataResultado;
    }
    private Date dataResultado;
    private List<RegI355> regI355;

    public Date getDataResultado() {
        return dataResultado;
    }

    public void setDataResultado(Date dataResultado) {
        this.dataResultado = dataResultado;
    }

    public List<RegI355> getRegI355() {
        return regI355;
    }

    /**
     * Stores the list reference passed in, so later changes made by the caller show here.
     */
    public void setRegI355(List<RegI355> regI350) {
        regI355 = regI350;
    }
}
