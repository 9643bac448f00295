/*
 * Holds stock figures for one numeroTanque, with the same eight Double figures as Reg1300 and a
 * list of Reg1320 entries below it. The constructor zeroes every figure and creates an empty list,
 * leaving only numeroTanque null. No method derives one figure from another, so any totals must be
 * computed by callers.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1310 {

    /**
     * numeroTanque is a String, so "01" and "1" are different values; Reg1370 also holds
     * numeroTanque as a String.
     */
    private String numeroTanque;
    private Double estoqueAbertura;
    private Double volumeEntrada;
    private Double volumeDisponivel;
    private Double volumeSaida;
    private Double estoqueEscriturado;
    private Double valorPerda;
    private Double valorGanho;
    private Double estoqueFechamento;
    private List<Reg1320> reg1320;

    /**
     * Zero defaults let sums across several entries unbox without null checks; for example, an
     * entry with only volumeEntrada set to 250.0 adds 0.0 for every other figure.
     */
    public Reg1310() {
        this.estoqueAbertura = 0d;
        this.volumeEntrada = 0d;
        this.volumeDisponivel = 0d;
        this.volumeSaida = 0d;
        this.estoqueEscriturado = 0d;
        this.valorPerda = 0d;
        this.valorGanho = 0d;
        this.estoqueFechamento = 0d;
        this.reg1320 = new ArrayList<>();
    }

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(final String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public Double getEstoqueAbertura() {
        return estoqueAbertura;
    }

    public void setEstoqueAbertura(final Double estoqueAbertura) {
        this.estoqueAbertura = estoqueAbertura;
    }

    public Double getVolumeEntrada() {
        return volumeEntrada;
    }

    public void setVolumeEntrada(final Double volumeEntrada) {
        this.volumeEntrada = volumeEntrada;
    }

    public Double getVolumeDisponivel() {
        return volumeDisponivel;
    }

    public void setVolumeDisponivel(final Double volumeDisponivel) {
        this.volumeDisponivel = volumeDisponivel;
    }

    public Double getVolumeSaida() {
        return volumeSaida;
    }

    public void setVolumeSaida(final Double volumeSaida) {
        this.volumeSaida = volumeSaida;
    }

    public Double getEstoqueEscriturado() {
        return estoqueEscriturado;
    }

    public void setEstoqueEscriturado(final Double estoqueEscriturado) {
        this.estoqueEscriturado = estoqueEscriturado;
    }

    public Double getValorPerda() {
        return valorPerda;
    }

    public void setValorPerda(final Double valorPerda) {
        this.valorPerda = valorPerda;
    }

    public Double getValorGanho() {
        return valorGanho;
    }

    public void setValorGanho(final Double valorGanho) {
        this.valorGanho = valorGanho;
    }

    public Double getEstoqueFechamento() {
        return estoqueFechamento;
    }

    public void setEstoqueFechamento(final Double estoqueFechamento) {
        this.estoqueFechamento = estoqueFechamento;
    }

    /**
     * Returns the live list, so additions made through it belong to this entry; setReg1320 swaps
     * in the caller's list without copying it.
     */
    public List<Reg1320> getReg1320() {
        return reg1320;
    }

    public void setReg1320(final List<Reg1320> reg1320) {
        this.reg1320 = reg1320;
    }
}
