/*
 * Groups one period of block K: start and end dates, a period code, and child lists of RegK155 and
 * RegK355 entries. Both lists start empty, so callers can append through the getters, while the
 * setters replace them with the caller's own list.
 */
package selverio.service.impl.spedecf.versao011.model.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK030 {

    private Date dataInicial;
    private Date dataFinal;
    /**
     * Free-form text; nothing here checks it against the two dates.
     */
    private String periodoApuracao;
    private List<RegK155> registrosK155 = new ArrayList<RegK155>();
    private List<RegK355> registrosK355 = new ArrayList<RegK355>();

    /**
     * Returns the stored Date object itself, so changing it changes this record.
     */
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

    /**
     * @return the registrosK155
     */
    public List<RegK155> getRegistrosK155() {
        return registrosK155;
    }

    /**
     * @param registrosK155 the registrosK155 to set
     */
    public void setRegistrosK155(List<RegK155> registrosK155) {
        this.registrosK155 = registrosK155;
    }

    /**
     * @return the registrosK355
     */
    public List<RegK355> getRegistrosK355() {
        return registrosK355;
    }

    /**
     * @param registrosK355 the registrosK355 to set
     */
    public void setRegistrosK355(List<RegK355> registrosK355) {
        this.registrosK355 = registrosK355;
    }
}
