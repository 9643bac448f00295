/*
 * Mutable holder for one tax assessment's totals: debits, credits, their adjustments and
 * reversals, balances carried in and out, deductions and amounts payable. It also holds two child
 * lists, Reg1921 adjustment entries and Reg1926 payment obligations. Nothing here sums or checks
 * the totals; whatever relation they must satisfy is up to the code that fills the record.
 * Children are added through the live lists from the getters.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    /**
     * All twelve Double totals start at 0d, so a total never set reads as zero and sums over them
     * don't meet a null from the defaults.
     */
    private Double valorDebitosSaida = 0d;
    private Double valorAjustesDebitos = 0d;
    private Double valorAjustesEstornosCreditos = 0d;
    private Double valorCreditosEntrada = 0d;
    private Double valorAjustesCreditos = 0d;
    private Double valorAjustesEstornosDebitos = 0d;
    /**
     * Incoming balance from the prior period, kept apart from the outgoing balance below; the two
     * are set independently.
     */
    private Double valorSaldoCredorPeriodoAnterior = 0d;
    /**
     * The debtor balance, the balance to carry forward and the amount payable are each stored, not
     * derived, so changing a debit or credit here does not update them.
     */
    private Double valorSaldoDevedor = 0d;
    private Double valorDeducoes = 0d;
    private Double valorIcmsRecolher = 0d;
    private Double valorSaldoCredorTransportar = 0d;
    /**
     * Stored apart from the main amount payable; neither field is derived from the other.
     */
    private Double valorRecolherExtraApuracao = 0d;
    /**
     * Both child lists start empty, so an assessment with no adjustments or obligations yields
     * empty lists, not null.
     */
    private List<Reg1921> registros1921 = new ArrayList<>();
    private List<Reg1926> registros1926 = new ArrayList<>();

    public Double getValorDebitosSaida() {
        return valorDebitosSaida;
    }

    public void setValorDebitosSaida(Double valorDebitosSaida) {
        this.valorDebitosSaida = valorDebitosSaida;
    }

    public Double getValorAjustesDebitos() {
        return valorAjustesDebitos;
    }

    public void setValorAjustesDebitos(Double valorAjustesDebitos) {
        this.valorAjustesDebitos = valorAjustesDebitos;
    }

    public Double getValorAjustesEstornosCreditos() {
        return valorAjustesEstornosCreditos;
    }

    public void setValorAjustesEstornosCreditos(Double valorAjustesEstornosCreditos) {
        this.valorAjustesEstornosCreditos = valorAjustesEstornosCreditos;
    }

    public Double getValorCreditosEntrada() {
        return valorCreditosEntrada;
    }

    public void setValorCreditosEntrada(Double valorCreditosEntrada) {
        this.valorCreditosEntrada = valorCreditosEntrada;
    }

    public Double getValorAjustesCreditos() {
        return valorAjustesCreditos;
    }

    public void setValorAjustesCreditos(Double valorAjustesCreditos) {
        this.valorAjustesCreditos = valorAjustesCreditos;
    }

    public Double getValorAjustesEstornosDebitos() {
        return valorAjustesEstornosDebitos;
    }

    public void setValorAjustesEstornosDebitos(Double valorAjustesEstornosDebitos) {
        this.valorAjustesEstornosDebitos = valorAjustesEstornosDebitos;
    }

    public Double getValorSaldoCredorPeriodoAnterior() {
        return valorSaldoCredorPeriodoAnterior;
    }

    public void setValorSaldoCredorPeriodoAnterior(Double valorSaldoCredorPeriodoAnterior) {
        this.valorSaldoCredorPeriodoAnterior = valorSaldoCredorPeriodoAnterior;
    }

    public Double getValorSaldoDevedor() {
        return valorSaldoDevedor;
    }

    public void setValorSaldoDevedor(Double valorSaldoDevedor) {
        this.valorSaldoDevedor = valorSaldoDevedor;
    }

    public Double getValorDeducoes() {
        return valorDeducoes;
    }

    public void setValorDeducoes(Double valorDeducoes) {
        this.valorDeducoes = valorDeducoes;
    }

    public Double getValorIcmsRecolher() {
        return valorIcmsRecolher;
    }

    public void setValorIcmsRecolher(Double valorIcmsRecolher) {
        this.valorIcmsRecolher = valorIcmsRecolher;
    }

    public Double getValorSaldoCredorTransportar() {
        return valorSaldoCredorTransportar;
    }

    public void setValorSaldoCredorTransportar(Double valorSaldoCredorTransportar) {
        this.valorSaldoCredorTransportar = valorSaldoCredorTransportar;
    }

    public Double getValorRecolherExtraApuracao() {
        return valorRecolherExtraApuracao;
    }

    public void setValorRecolherExtraApuracao(Double valorRecolherExtraApuracao) {
        this.valorRecolherExtraApuracao = valorRecolherExtraApuracao;
    }

    /**
     * Returns the stored list, not a copy; adding to it adds adjustment entries to this record.
     */
    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

    /**
     * Replaces the list reference; passing null makes getRegistros1921 return null afterwards.
     */
    public void setRegistros1921(List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    public List<Reg1926> getRegistros1926() {
        return registros1926;
    }

    public void setRegistros1926(List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }
}
