/*
 * Holder for one payment obligation: obligation code, amount, revenue code, due date, process
 * number with its indicator and description, a complementary description and a period. Only the
 * amount has a default.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.Date;

public class Reg1926 {

    private String codObrigacaoRecolher;
    /**
     * Starts at 0d, so an unset amount reads as zero; all other fields stay null until set.
     */
    private Double valor = 0d;
    private String codigoReceita;
    private Date dataVencimento;
    private String numeroProcesso;
    /**
     * A Short wrapper, so an obligation with no process leaves it null rather than zero.
     */
    private Short indicadorProcesso;
    private String descricaoProcesso;
    private String descricaoComplementar;
    /**
     * The period is held as a full Date; nothing here limits it to a month or day boundary, so any
     * such rounding is up to the caller.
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
