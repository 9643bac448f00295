/*
 * Holds one codObrigacaoRecolher entry with its valor, codigoReceita, due date, process fields, a
 * complementary description and a periodo Date. Only valor has a default.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    /**
     * valor starts at 0d, so an unset amount reads as zero, while every other field starts as
     * null.
     */
    private Double valor = 0d;
    private String codigoReceita;
    /**
     * dataVencimento and periodo are java.util.Date, a mutable type, stored and returned by
     * reference. Altering the object passed in therefore changes what these getters return.
     */
    private Date dataVencimento;
    private String numeroProcesso;
    /**
     * indicadorProcesso is a Short with no default, so it stays null when no process is given.
     * Nothing here keeps it consistent with numeroProcesso or descricaoProcesso.
     */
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
