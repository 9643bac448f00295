/*
 * Plain holder for one amount together with codes, dates and process details, all set and read
 * through accessor pairs with no logic between them.
 */
package selverio.service.impl.spedfiscal.versao011.model2.bloco1;

import java.util.Date;

public class Reg1926 {
    private String codObrigacaoRecolher;
    /**
     * Only valor has a default, 0D; every other field stays null until its setter runs, so readers
     * must check for null before using a field, for example before unboxing indicadorProcesso into
     * a short.
     */
    private Double valor = 0D;
    private String codigoReceita;
    /**
     * The Date setters keep the reference they are given and the getters hand that same object
     * back, so later changes to the caller's Date show up here too; this also holds for periodo.
     */
    private Date dataVencimento;
    private String numeroProcesso;
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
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
