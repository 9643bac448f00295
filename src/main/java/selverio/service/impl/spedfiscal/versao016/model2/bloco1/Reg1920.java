/*
 * Holds one assessment's totals as twelve Double amounts: debits, credits, their adjustments and
 * reversals, the previous credit balance, the debit balance, deductions, the amount due, the
 * credit balance carried forward and an extra amount. Two child lists sit under it, holding
 * Reg1921 adjustments and Reg1926 obligations. The constructor zeroes every amount and creates
 * both lists, so a caller can build the record through repeated additions and appends without null
 * checks. No amount is computed here; any formula linking the fields is applied by the code that
 * sets them.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    private Double valorDebitosSaida;
    private Double valorAjustesDebitos;
    private Double valorAjustesEstornosCreditos;
    private Double valorCreditosEntrada;
    private Double valorAjustesCreditos;
    private Double valorAjustesEstornosDebitos;
    private Double valorSaldoCredorPeriodoAnterior;
    /**
     * Stored independently of the debit and credit figures; setting those inputs does not update
     * this value or valorSaldoCredorTransportar.
     */
    private Double valorSaldoDevedor;
    private Double valorDeducoes;
    private Double valorIcmsRecolher;
    private Double valorSaldoCredorTransportar;
    private Double valorRecolherExtraApuracao;

    //Filhos
    private List<Reg1921> registros1921;
    private List<Reg1926> registros1926;

    /**
     * Every amount starts at 0.0. For example, setValorDebitosSaida(getValorDebitosSaida() +
     * 150.0) on a new instance stores 150.0.
     */
    public Reg1920() {
        valorDebitosSaida = 0.0;
        valorAjustesDebitos = 0.0;
        valorAjustesEstornosCreditos = 0.0;
        valorCreditosEntrada = 0.0;
        valorAjustesCreditos = 0.0;
        valorAjustesEstornosDebitos = 0.0;
        valorSaldoCredorPeriodoAnterior = 0.0;
        valorSaldoDevedor = 0.0;
        valorDeducoes = 0.0;
        valorIcmsRecolher = 0.0;
        valorSaldoCredorTransportar = 0.0;
        valorRecolherExtraApuracao = 0.0;
        registros1921 = new ArrayList<Reg1921>();
        registros1926 = new ArrayList<Reg1926>();
    }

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
     * Returns the live list, so adding a Reg1921 here attaches it to this record.
     */
    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

    /**
     * Replaces the list reference; passing null makes getRegistros1921 return null.
     */
    public void setRegistros1921(List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    /**
     * Also returns the live list, which the constructor starts empty.
     */
    public List<Reg1926> getRegistros1926() {
        return registros1926;
    }

    public void setRegistros1926(List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }

}
