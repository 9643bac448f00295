/*
 * Holds one payment obligation: a code, an amount, a revenue code and a due date, plus process
 * details (number, Short indicator and descriptions) and a period date. It is used as an element
 * of Reg1920's registros1926 list. Only valor has a default, 0.0; the other eight fields start
 * null.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    private Double valor;
    private String codigoReceita;
    private Date dataVencimento;

    /**
     * The process fields are independent of the obligation fields and may stay null; nothing here
     * requires them to be set together.
     */
    private String numeroProcesso;
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
    /**
     * Stored as a full java.util.Date; this class does not restrict it to a month or normalise the
     * day.
     */
    private Date periodo;

    /**
     * Defaults the amount so that summing the obligations held by a Reg1920 never unboxes a null.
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
