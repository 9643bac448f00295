package selverio.service.impl.spedecf.versao001.model.blocou;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * U030 record of block U: one apuration period (dates and period code) with its U100 lines.
 */
public class RegU030 {

    private Date dataInicial;
    private Date dataFinal;
    private String periodoApuracao;
    private List<RegU100> registrosU100 = new ArrayList<RegU100>();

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

    public List<RegU100> getRegistrosU100() {
        return registrosU100;
    }

    public void setRegistrosU100(List<RegU100> registrosU100) {
        this.registrosU100 = registrosU100;
    }
}
