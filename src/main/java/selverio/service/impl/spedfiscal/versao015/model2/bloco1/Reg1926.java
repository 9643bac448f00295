/*
 * Holds one entry of Reg1920's second list: five String fields, a Double valor starting at 0.0, a
 * Short indicator and two Date fields, with direct accessors and no logic.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    /**
     * This is the only field with a default; every other field starts null.
     */
    private Double valor = 0.0;
    private String codigoReceita;
    /**
     * Both Date fields keep whatever reference the setter receives, so changing that Date object
     * afterwards also changes what this entry returns.
     */
    private Date dataVencimento;
    private String numeroProcesso;
    /**
     * This boxed Short has no default, so reading it as a primitive before setIndicadorProcesso
     * runs throws NullPointerException.
     */
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
    /**
     * Held as a full Date like dataVencimento. Nothing here truncates its time part, so that is
     * left to the code that sets or reads it.
     */
    private Date periodo;

    public String getCodObrigacaoRecolher () {
        return codObrigacaoRecolher;
    }

    public void setCodObrigacaoRecolher (String codObrigacaoRecolher) {
        this.codObrigacaoRecolher = codObrigacaoRecolher;
    }

    public Double getValor () {
        return valor;
    }

    public void setValor (Double valor) {
        this.valor = valor;
    }

    public String getCodigoReceita () {
        return codigoReceita;
    }

    public void setCodigoReceita (String codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public Date getDataVencimento () {
        return dataVencimento;
    }

    public void setDataVencimento (Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public String getNumeroProcesso () {
        return numeroProcesso;
    }

    public void setNumeroProcesso (String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public Short getIndicadorProcesso () {
        return indicadorProcesso;
    }

    public void setIndicadorProcesso (Short indicadorProcesso) {
        this.indicadorProcesso = indicadorProcesso;
    }

    public String getDescricaoProcesso () {
        return descricaoProcesso;
    }

    public void setDescricaoProcesso (String descricaoProcesso) {
        this.descricaoProcesso = descricaoProcesso;
    }

    public String getDescricaoComplementar () {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar (String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    public Date getPeriodo () {
        return periodo;
    }

    public void setPeriodo (Date periodo) {
        this.periodo = periodo;
    }

}
