/*
 * Holds stock figures for one idProduto on a dataFechamento, together with a list of Reg1310
 * entries that carry the same eight figure names. The constructor zeroes every Double figure and
 * creates an empty Reg1310 list, while the id and the date stay null until set. No method computes
 * or checks any figure against the others. Callers fill each value and keep the list in step with
 * the totals themselves.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1300 {

    private Long idProduto;
    private Date dataFechamento;
    private Double estoqueAbertura;
    private Double volumeEntrada;
    private Double volumeDisponivel;
    private Double volumeSaida;
    private Double estoqueEscriturado;
    private Double valorPerda;
    private Double valorGanho;
    private Double estoqueFechamento;
    private List<Reg1310> reg1310;

    /**
     * Zeroing every figure lets callers accumulate with a get followed by a set; for example,
     * setVolumeEntrada(getVolumeEntrada() + 10.0) gives 10.0 on a fresh record instead of unboxing
     * null.
     */
    public Reg1300() {
        this.estoqueAbertura = 0d;
        this.volumeEntrada = 0d;
        this.volumeDisponivel = 0d;
        this.volumeSaida = 0d;
        this.estoqueEscriturado = 0d;
        this.valorPerda = 0d;
        this.valorGanho = 0d;
        this.estoqueFechamento = 0d;
        // Each instance gets its own list, so two records share a Reg1310 list only if setReg1310
        // hands the same one to both.
        this.reg1310 = new ArrayList<Reg1310>();
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(final Long idProduto) {
        this.idProduto = idProduto;
    }

    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(final Date dataFechamento) {
        // Stores the caller's Date by reference, so later changes to that object show through
        // getDataFechamento.
        this.dataFechamento = dataFechamento;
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
     * Returns the live list; adding a Reg1310 here attaches it to this record without any setter
     * call.
     */
    public List<Reg1310> getReg1310() {
        return reg1310;
    }

    public void setReg1310(final List<Reg1310> reg1310) {
        this.reg1310 = reg1310;
    }
}
