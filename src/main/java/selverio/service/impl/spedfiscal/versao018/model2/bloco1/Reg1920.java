/*
 * Mutable holder for one assessment summary with two lists of children, Reg1921 adjustments and
 * Reg1926 obligations. It has twelve zero-defaulted amounts covering output debits, input credits,
 * their adjustments and reversals, the balances and the amount to pay. The class performs no
 * arithmetic. valorSaldoDevedor, valorIcmsRecolher and valorSaldoCredorTransportar are stored
 * exactly as set and are not derived from the debit and credit fields or from the child lists, so
 * keeping them consistent is the caller's job.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    /**
     * Every amount starts at 0.0, so a summary with no movement reads as zeros instead of null. A
     * null passed to any setter is stored as is and throws NullPointerException if later unboxed.
     */
    private Double valorDebitosSaida = 0.0;
    private Double valorAjustesDebitos = 0.0;
    private Double valorAjustesEstornosCreditos = 0.0;
    private Double valorCreditosEntrada = 0.0;
    private Double valorAjustesCreditos = 0.0;
    private Double valorAjustesEstornosDebitos = 0.0;
    /**
     * Supplied from outside rather than looked up, so the caller must provide the previous
     * period's figure. Left unset, it counts as 0.0.
     */
    private Double valorSaldoCredorPeriodoAnterior = 0.0;
    private Double valorSaldoDevedor = 0.0;
    private Double valorDeducoes = 0.0;
    private Double valorIcmsRecolher = 0.0;
    private Double valorSaldoCredorTransportar = 0.0;
    private Double valorRecolherExtraApuracao = 0.0;

    /**
     * Both child lists start empty, and their getters return these same lists, so Reg1921 and
     * Reg1926 children are added in place. This class does not copy the sums of those children
     * into the amounts above.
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

    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

    public void setRegistros1921(List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    public List<Reg1926> getRegistros1926() {
        return registros1926;
    }

    /**
     * Swaps in the given list reference. With null, later getRegistros1926 calls return null, and
     * iterating over them throws NullPointerException.
     */
    public void setRegistros1926(List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }
}
