/*
 * Describes one L030 apuração period with its dates and three child lists of L100, L200 and L300
 * records, all created empty in the constructor. The L100 and L300 types come from this package,
 * but the L200 type is imported from the versao012 package, so code that fills registrosL200 must
 * build that type.
 */
package selverio.service.impl.spedecf.versao001.model.blocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;

public class RegL030 {

    private Date dataInicial;

    private Date dataFinal;

    private String periodoApuracao;

    private List<selverio.service.impl.spedecf.versao001.model.blocol.RegL100> registrosL100;

    private List<RegL200> registrosL200;

    private List<RegL300> registrosL300;

    /**
     * Creating all three lists here lets callers add records without null checks; the setters can
     * still replace them with other lists or with null.
     */
    public RegL030(){
        this.registrosL100 = new ArrayList<selverio.service.impl.spedecf.versao001.model.blocol.RegL100>();
        this.registrosL200 = new ArrayList<RegL200>();
        this.registrosL300 = new ArrayList<RegL300>();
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

    public List<selverio.service.impl.spedecf.versao001.model.blocol.RegL100> getRegistrosL100() {
        return registrosL100;
    }

    public void setRegistrosL100(List<selverio.service.impl.spedecf.versao001.model.blocol.RegL100> registrosL100) {
        this.registrosL100 = registrosL100;
    }
}
