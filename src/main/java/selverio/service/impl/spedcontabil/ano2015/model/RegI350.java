/*
 * Pairs a result date, set by the constructor, with a list of RegI355 entries. The list stays null
 * until setRegI355 stores the list reference it is given.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

import java.util.Date;
import java.util.List;

public class RegI350 {

    private Date dataResultado;
    private List<RegI355> regI355;

    public RegI350(Date dataResultado) {
        this.dataResultado = dataResultado;
    }

    public Date getDataResultado() {
        return dataResultado;
    }

    public void setDataResultado(Date dataResultado) {
        this.dataResultado = dataResultado;
    }

    public List<RegI355> getRegI355() {
        return regI355;
    }

    public void setRegI355(List<RegI355> regI355) {
        this.regI355 = regI355;
    }
}
