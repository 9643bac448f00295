/*
 * Describes one assessment period by start date, end date and period code, and carries the RegK155
 * and RegK355 records that belong to that period.
 */
package selverio.service.impl.spedecf.versao012.model.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK030 {

    private Date dataInicial;
    private Date dataFinal;
    private String periodoApuracao;
    /**
     * Both child lists start as empty ArrayLists, so callers can add to them directly. A setter
     * given null makes the matching getter return null.
     */
    private List<RegK155> registrosK155 = new ArrayList<RegK155>();
    private List<RegK355> registrosK355 = new ArrayList<RegK355>();

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial( Date dataInicial ) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal( Date dataFinal ) {
        this.dataFinal = dataFinal;
    }

    public String getPeriodoApuracao() {
        return periodoApuracao;
    }

    public void setPeriodoApuracao( String periodoApuracao ) {
        this.periodoApuracao = periodoApuracao;
    }

    public List<RegK155> getRegistrosK155() {
        return registrosK155;
    }

    public void setRegistrosK155( List<RegK155> registrosK155 ) {
        this.registrosK155 = registrosK155;
    }

    public List<RegK355> getRegistrosK355() {
        return registrosK355;
    }

    public void setRegistrosK355( List<RegK355> registrosK355 ) {
        this.registrosK355 = registrosK355;
    }

}
