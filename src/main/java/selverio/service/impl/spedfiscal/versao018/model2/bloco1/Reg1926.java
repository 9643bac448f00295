/*
 * Holds one obligation row under Reg1920: codObrigacaoRecolher, a zero-defaulted valor, a
 * codigoReceita, a due date, optional process data and a periodo date, all through plain getters
 * and setters.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    /**
     * Only valor has a default. The other eight fields, including both dates and
     * indicadorProcesso, stay null until set, so a row built with just a code and an amount reads
     * null for everything else.
     */
    private Double valor = 0.0;
    private String codigoReceita;
    private Date dataVencimento;
    /**
     * numeroProcesso, indicadorProcesso and descricaoProcesso are separate fields, with no check
     * that they are set together. Code that writes them out has to decide what a partly filled
     * group means.
     */
    private String numeroProcesso;
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
    /**
     * Stores a whole Date as given for the period, without trimming it to a month or a day, so
     * callers comparing periods must normalise it themselves.
     */
    private Date periodo;

    public String getCodObrigacaoRecolher() {
        return codObrigacaoRecolher;
    }

    public void setCodObrigacaoRecolher(String codObrigacaoRecolher) {
        this.codObrigacaoRecolher = codObrigacaoRecolher;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getCodigoReceita() {
        return codigoReceita;
    }

    public void setCodigoReceita(String codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public Short getIndicadorProcesso() {
        return indicadorProcesso;
    }

    public void setIndicadorProcesso(Short indicadorProcesso) {
        this.indicadorProcesso = indicadorProcesso;
    }

    public String getDescricaoProcesso() {
        return descricaoProcesso;
    }

    public void setDescricaoProcesso(String descricaoProcesso) {
        this.descricaoProcesso = descricaoProcesso;
    }

    public String getDescricaoComplementar() {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar(String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    public Date getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }
}
