/*
 * Groups one reporting period's data, bounded by dataInicial and dataFinal, with child lists of
 * L100, L200 and L300 records. All three lists are created with the object, so the getters return
 * empty lists rather than null until they are filled. The setters replace a list wholesale.
 */
package selverio.service.impl.spedecf.versao002.model.blocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;

public class RegL030 {

    private Date dataInicial;
    private Date dataFinal;
    private String periodoApuracao;

    //SubRegistros
    private List<RegL100> registrosL100 = new ArrayList<RegL100>();
    /**
     * RegL200 is imported from another package, unlike the other two record types, which share
     * this one.
     */
    private List<RegL200> registrosL200 = new ArrayList<RegL200>();
    private List<RegL300> registrosL300 = new ArrayList<RegL300>();

    /**
     * Dates and periodoApuracao stay null until they are set.
     */
    public RegL030() {
    }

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

    public String getPeriodoApuracao() {
        return periodoApuracao;
    }

    public void setPeriodoApuracao(String periodoApuracao) {
        this.periodoApuracao = periodoApuracao;
    }

    public List<RegL200> getRegistrosL200() {
        return registrosL200;
    }

    public void setRegistrosL200(List<RegL200> registrosL200) {
        this.registrosL200 = registrosL200;
    }

    public List<RegL300> getRegistrosL300() {
        return registrosL300;
    }

    public void setRegistrosL300(List<RegL300> registrosL300) {
        this.registrosL300 = registrosL300;
    }

    /**
     * The list returned here is the live field, so callers append L100 lines to it directly.
     */
    public List<RegL100> getRegistrosL100() {
        return registrosL100;
    }

    public void setRegistrosL100(List<RegL100> registrosL100) {
        this.registrosL100 = registrosL100;
    }
}
