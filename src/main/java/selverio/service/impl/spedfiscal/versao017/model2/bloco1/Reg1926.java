package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.Date;

/**
 * Holds one obligation to pay. Only valor has a default, set to 0.0 at the field rather than in a
 * constructor.
 */
public class Reg1926 {

    private String codObrigacaoRecolher;//Codigo da Obrigacao a recolher. Campo Obrigatorio
    private Double valor = 0.0;//Valor da Obrigacao
    /**
     * The revenue code comes from a table published by the State. It is stored as the text it is
     * given.
     */
    private String codigoReceita;//Codigo da receita referente a Obrigacao, Conforme tabela publicada pelo Estado
    private Date dataVencimento;//Data do vencimento da Obrigacao
    private String numeroProcesso;//Numero do processo ou auto de infracao ao qual a Obrigacao esta vinculada, se houver
    /**
     * A Short, so a missing origin stays null instead of reading as 0.
     */
    private Short indicadorProcesso;//Indicador da Origem do processo
    private String descricaoProcesso;//Descricao resumida do processo que embasou o lancamento
    private String descricaoComplementar;//Descricao complementar onde constem informacoes relacionadas ao recolhimento
    /**
     * Only the month is meant to matter, but it is stored as a full Date. Callers must format it
     * to month precision.
     */
    private Date periodo;//Mes de referencia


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
