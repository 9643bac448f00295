/*
 * Holds a result date, fixed at construction, and the RegI355 children for that date; the list
 * stays null until setRegI355 is called.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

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

    /**
     * Stores the given list itself, so later changes to that list show through getRegI355.
     */
    public void setRegI355(List<RegI355> regI350) {
        this.regI355 = regI350;
    }

}
