/*
 * Holds one product's closing-stock figures in a mutable object, with a list of Reg1310 children
 * that repeat the same quantity fields at a finer level. A caller builds an instance with the
 * no-argument constructor and fills it through the setters. It attaches children by adding to the
 * list that getReg1310 returns. No field is computed or checked here, so any agreement between the
 * opening, inbound, available, outbound, loss, gain and closing figures rests on the code that
 * fills the object.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1300 {

    /**
     * Product key, which starts null because the constructor leaves it unset.
     */
    private String idCodAuxProduto;
    /**
     * Also starts null; only the Double fields and the child list get defaults.
     */
    private Date dataFechamento;
    private Double estoqueAbertura;
    private Double volumeEntrada;
    private Double volumeDisponivel;
    private Double volumeSaida;
    private Double estoqueEscriturado;
    private Double valorPerda;
    private Double valorGanho;
    private Double estoqueFechamento;

    //Filhos
    private List<Reg1310> reg1310;

    /**
     * Starts every quantity at 0.0 and the child list empty, so a fresh instance can be summed
     * into or iterated without null checks.
     */
    public Reg1300() {
        estoqueAbertura = 0.0;
        volumeEntrada = 0.0;
        volumeDisponivel = 0.0;
        volumeSaida = 0.0;
        estoqueEscriturado = 0.0;
        valorPerda = 0.0;
        valorGanho = 0.0;
        estoqueFechamento = 0.0;
        reg1310 = new ArrayList<Reg1310>();

    }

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
     * Returns the stored list itself, not a copy, so adding to it changes this record's children
     * directly.
     */
    public List<Reg1310> getReg1310() {
        return reg1310;
    }

    /**
     * Stores the given reference as is; passing null makes getReg1310 return null, which the
     * constructor otherwise prevents.
     */
    public void setReg1310(List<Reg1310> reg1310) {
        this.reg1310 = reg1310;
    }

}
