/*
 * Holds one R21 record as a mutable bean in which the identifying fields (three CNPJ strings, mes,
 * ano, periodoApuracao and movimentoPeriodo) start null, while the ten creditos and debitos
 * amounts start at zero. Values pass in and out only through plain getters and setters, and no
 * validation, total or balance is computed here. Callers can therefore set only the amounts that
 * apply and leave the rest at 0.0, but they must still set every identifying field themselves.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001.model;

public class RegistroR21 {

    private String cnpjDeclarante;
    private String cnpjSucedida;
    private String cnpjEstabDetentorCred;
    /**
     * mes and ano are unchecked boxed integers that stay null until set.
     */
    private Integer mes;
    private Integer ano;
    private Short periodoApuracao;
    /**
     * movimentoPeriodo is a Short with no allowed values defined here, and as with
     * periodoApuracao, an int must be cast before it is passed to the setter, as in (short) 0.
     */
    private Short movimentoPeriodo;
    /**
     * Six creditos amounts, and the four debitos amounts below, are initialised to 0d so that a
     * new instance can be summed without null checks. Passing null to one of their setters
     * replaces that zero and makes later unboxing throw a NullPointerException.
     */
    private Double creditosEntradaMercadoNacional = 0d;
    private Double creditosEntradaMercadoExterno = 0d;
    private Double creditosEstornoDebitos = 0d;
    private Double creditosCreditosPresumidos = 0d;
    private Double creditosCreditosExtemporaneos = 0d;
    /**
     * Amounts are kept as doubles with no rounding or scale, so adding 0.1 and 0.2 from two fields
     * yields 0.30000000000000004.
     */
    private Double creditosDemaisCreditos = 0d;
    /**
     * No net or balance field is kept, so any difference between creditos and debitos is left to
     * the caller; for example, creditos totalling 150.0 and debitos totalling 100.0 give 50.0
     * outside this class.
     */
    private Double debitosSaidaMercadoNacional = 0d;
    private Double debitosEstornoCreditos = 0d;
    private Double debitosRessarcimentoCreditos = 0d;
    private Double debitosOutrosDebitos = 0d;

    public String getCnpjDeclarante() {
        return cnpjDeclarante;
    }

    public void setCnpjDeclarante(String cnpjDeclarante) {
        this.cnpjDeclarante = cnpjDeclarante;
    }

    public String getCnpjSucedida() {
        return cnpjSucedida;
    }

    public void setCnpjSucedida(String cnpjSucedida) {
        this.cnpjSucedida = cnpjSucedida;
    }

    public String getCnpjEstabDetentorCred() {
        return cnpjEstabDetentorCred;
    }

    public void setCnpjEstabDetentorCred(String cnpjEstabDetentorCred) {
        this.cnpjEstabDetentorCred = cnpjEstabDetentorCred;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    public Short getPeriodoApuracao() {
        return periodoApuracao;
    }

    public void setPeriodoApuracao(Short periodoApuracao) {
        this.periodoApuracao = periodoApuracao;
    }

    public Short getMovimentoPeriodo() {
        return movimentoPeriodo;
    }

    public void setMovimentoPeriodo(Short movimentoPeriodo) {
        this.movimentoPeriodo = movimentoPeriodo;
    }

    public Double getCreditosEntradaMercadoNacional() {
        return creditosEntradaMercadoNacional;
    }

    /**
     * Overwrites the current value instead of accumulating, so calling it with 10.0 and then 5.0
     * leaves 5.0, not 15.0.
     */
    public void setCreditosEntradaMercadoNacional(Double creditosEntradaMercadoNacional) {
        this.creditosEntradaMercadoNacional = creditosEntradaMercadoNacional;
    }

    public Double getCreditosEntradaMercadoExterno() {
        return creditosEntradaMercadoExterno;
    }

    public void setCreditosEntradaMercadoExterno(Double creditosEntradaMercadoExterno) {
        this.creditosEntradaMercadoExterno = creditosEntradaMercadoExterno;
    }

    public Double getCreditosEstornoDebitos() {
        return creditosEstornoDebitos;
    }

    public void setCreditosEstornoDebitos(Double creditosEstornoDebitos) {
        this.creditosEstornoDebitos = creditosEstornoDebitos;
    }

    public Double getCreditosCreditosPresumidos() {
        return creditosCreditosPresumidos;
    }

    public void setCreditosCreditosPresumidos(Double creditosCreditosPresumidos) {
        this.creditosCreditosPresumidos = creditosCreditosPresumidos;
    }

    public Double getCreditosDemaisCreditos() {
        return creditosDemaisCreditos;
    }

    public void setCreditosDemaisCreditos(Double creditosDemaisCreditos) {
        this.creditosDemaisCreditos = creditosDemaisCreditos;
    }

    public Double getDebitosSaidaMercadoNacional() {
        return debitosSaidaMercadoNacional;
    }

    public void setDebitosSaidaMercadoNacional(Double debitosSaidaMercadoNacional) {
        this.debitosSaidaMercadoNacional = debitosSaidaMercadoNacional;
    }

    public Double getDebitosEstornoCreditos() {
        return debitosEstornoCreditos;
    }

    public void setDebitosEstornoCreditos(Double debitosEstornoCreditos) {
        this.debitosEstornoCreditos = debitosEstornoCreditos;
    }

    public Double getDebitosRessarcimentoCreditos() {
        return debitosRessarcimentoCreditos;
    }

    public void setDebitosRessarcimentoCreditos(Double debitosRessarcimentoCreditos) {
        this.debitosRessarcimentoCreditos = debitosRessarcimentoCreditos;
    }

    public Double getDebitosOutrosDebitos() {
        return debitosOutrosDebitos;
    }

    public void setDebitosOutrosDebitos(Double debitosOutrosDebitos) {
        this.debitosOutrosDebitos = debitosOutrosDebitos;
    }

    /**
     * The extemporaneos accessors sit at the end although the field is declared between presumidos
     * and demais, and like the other amounts it starts at 0.0 and is replaced, not added to, by
     * its setter.
     */
    public Double getCreditosCreditosExtemporaneos() {
        return creditosCreditosExtemporaneos;
    }

    public void setCreditosCreditosExtemporaneos(Double creditosCreditosExtemporaneos) {
        this.creditosCreditosExtemporaneos = creditosCreditosExtemporaneos;
    }
}
