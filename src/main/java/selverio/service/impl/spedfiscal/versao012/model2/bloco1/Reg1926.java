/*
 * Plain data holder for one entry of the Reg1926 list kept by Reg1920, with codes, an amount, two
 * dates and process details, and no logic of its own. Only valor gets a starting value; all other
 * fields stay null until set, so code that writes them out must handle missing strings, dates and
 * the Short indicator.
 */
package selverio.service.impl.spedfiscal.versao012.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    private Double valor;
    private String codigoReceita;
    /**
     * Dates are held as the mutable java.util.Date objects passed in and are returned unchanged by
     * the getters, so changing a returned Date changes this record.
     */
    private Date dataVencimento;
    private String numeroProcesso;
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
    private Date periodo;

    /**
     * Valor starts at 0.0 so an amount that is never set reads as zero instead of null; a later
     * setValor(null) still stores null.
     */
    public Reg1926() {
        valor = 0.0;
    }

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
