/*
 * Groups the balance records for one reporting period, bounded by dataInicial and dataFinal. It
 * holds K155 balance lines and K355 pre-closing value lines as child lists.
 */
package selverio.service.impl.spedecf.versao002.model.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK030 {

    private Date dataInicial;
    private Date dataFinal;
    private String periodoApuracao;
    //SubRegistros
    private List<RegK155> registrosK155;
    private List<RegK355> registrosK355;

    /**
     * Both child lists are created here, so they are not null after construction unless a setter
     * later passes null. Dates and periodoApuracao start null.
     */
    public RegK030() {
        registrosK155 = new ArrayList<RegK155>();
        registrosK355 = new ArrayList<RegK355>();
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

    public List<RegK155> getRegistrosK155() {
        return registrosK155;
    }

    /**
     * Replaces the whole list reference. The getters return the live lists, so adding to them
     * changes this record.
     */
    public void setRegistrosK155(List<RegK155> registrosK155) {
        this.registrosK155 = registrosK155;
    }

    public List<RegK355> getRegistrosK355() {
        return registrosK355;
    }

    public void setRegistrosK355(List<RegK355> registrosK355) {
        this.registrosK355 = registrosK355;
    }
}
