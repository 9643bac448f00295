package selverio.service.impl.spedecf.versao001.model.blocom;

import java.util.ArrayList;
import java.util.List;

/**
 * M300 record of block M: one IRPJ Part A (Lalur) entry of an M030 period, with its M305,
 * M310 and M312 children. Fields are in layout order: code, description, entry type, relation
 * indicator, value and history.
 */
public class RegM300 {

    private String codigo;
    private String descricao;
    private String tipoLancamento;
    private Short indRelacao;
    private Double valor;
    private String historico;
    private List<RegM305> registrosM305 = new ArrayList<RegM305>();
    private List<RegM310> registrosM310 = new ArrayList<RegM310>();
    private List<RegM312> registrosM312 = new ArrayList<RegM312>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTipoLancamento() {
        return tipoLancamento;
    }

    public void setTipoLancamento(String tipoLancamento) {
        this.tipoLancamento = tipoLancamento;
    }

    public Short getIndRelacao() {
        return indRelacao;
    }

    public void setIndRelacao(Short indRelacao) {
        this.indRelacao = indRelacao;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public List<RegM305> getRegistrosM305() {
        return registrosM305;
    }

    public void setRegistrosM305(List<RegM305> registrosM305) {
        this.registrosM305 = registrosM305;
    }

    public List<RegM310> getRegistrosM310() {
        return registrosM310;
    }

    public void setRegistrosM310(List<RegM310> registrosM310) {
        this.registrosM310 = registrosM310;
    }

    public List<RegM312> getRegistrosM312() {
        return registrosM312;
    }

    public void setRegistrosM312(List<RegM312> registrosM312) {
        this.registrosM312 = registrosM312;
    }
}
