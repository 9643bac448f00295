/*
 * Sits between Reg1900, whose list holds these, and Reg1920, whose instances this one lists. The
 * two dates are stored as given and are null until set, and nothing checks that dataInicial comes
 * before dataFinal.
 */
package selverio.service.impl.spedfiscal.versao006.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Period of an ICMS sub-apuration (register 1910) with its 1920 records.
 */
public class Reg1910 {

    private Date dataInicial;
    private Date dataFinal;
    /**
     * Returned live by the getter; a new instance starts with no 1920 children.
     */
    private List<Reg1920> registros1920 = new ArrayList<Reg1920>();

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public List<Reg1920> getRegistros1920() {
        return registros1920;
    }

    public void setRegistros1920(List<Reg1920> registros1920) {
        this.registros1920 = registros1920;
    }

}
