/*
 * Mutable holder for one product's closing stock figures on a closing date, plus the tank-level
 * Reg1310 entries beneath it. Callers fill it through the setters and add children through the
 * live list from getReg1310. No figure is computed from the others here, so any balance among
 * opening stock, inputs, outputs and closing stock must be kept by the code that fills it.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1300 {

    /**
     * Product key kept as a String, the same type as the matching field in Reg1310, so the two can
     * be compared directly.
     */
    private String idCodAuxProduto;
    private Date dataFechamento;
    /**
     * Each Double figure starts at 0d rather than null, so reading a figure that was never set
     * yields zero instead of null.
     */
    private Double estoqueAbertura = 0d;
    private Double volumeEntrada = 0d;
    private Double volumeDisponivel = 0d;
    private Double volumeSaida = 0d;
    private Double estoqueEscriturado = 0d;
    private Double valorPerda = 0d;
    private Double valorGanho = 0d;
    private Double estoqueFechamento = 0d;
    /**
     * Starts as an empty list, so a product with no tanks yields an empty list rather than null.
     */
    private List<Reg1310> reg1310 = new ArrayList<>();

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public Double getEstoqueAbertura() {
        return estoqueAbertura;
    }

    public void setEstoqueAbertura(Double estoqueAbertura) {
        this.estoqueAbertura = estoqueAbertura;
    }

    public Double getVolumeEntrada() {
        return volumeEntrada;
    }

    public void setVolumeEntrada(Double volumeEntrada) {
        this.volumeEntrada = volumeEntrada;
    }

    public Double getVolumeDisponivel() {
        return volumeDisponivel;
    }

    public void setVolumeDisponivel(Double volumeDisponivel) {
        this.volumeDisponivel = volumeDisponivel;
    }

    public Double getVolumeSaida() {
        return volumeSaida;
    }

    public void setVolumeSaida(Double volumeSaida) {
        this.volumeSaida = volumeSaida;
    }

    public Double getEstoqueEscriturado() {
        return estoqueEscriturado;
    }

    public void setEstoqueEscriturado(Double estoqueEscriturado) {
        this.estoqueEscriturado = estoqueEscriturado;
    }

    public Double getValorPerda() {
        return valorPerda;
    }

    public void setValorPerda(Double valorPerda) {
        this.valorPerda = valorPerda;
    }

    public Double getValorGanho() {
        return valorGanho;
    }

    public void setValorGanho(Double valorGanho) {
        this.valorGanho = valorGanho;
    }

    public Double getEstoqueFechamento() {
        return estoqueFechamento;
    }

    public void setEstoqueFechamento(Double estoqueFechamento) {
        this.estoqueFechamento = estoqueFechamento;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result adds children to this
     * record.
     */
    public List<Reg1310> getReg1310() {
        return reg1310;
    }

    /**
     * Replaces the list reference outright; passing null undoes the empty-list default and later
     * getReg1310 calls return null.
     */
    public void setReg1310(List<Reg1310> reg1310) {
        this.reg1310 = reg1310;
    }

}
