/*
 * Mutable holder for one group of stock quantities, keyed by idCodAuxProduto and dataFechamento,
 * with a child list of Reg1310 entries that each carry the same eight quantity fields plus their
 * own Reg1320 children. Nothing here computes one quantity from another or sums the children into
 * the parent. Whoever fills the object must set every total, and each Double stays at zero until
 * set.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1300 {

    private String idCodAuxProduto;
    private Date dataFechamento;
    /**
     * Each quantity starts at 0d rather than null, so a new instance reads as zero. Setters assign
     * without checks, so passing null replaces that default, and any code unboxing the value would
     * then throw NullPointerException.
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
     * Starts as an empty list, and the getter returns this same list, so children can be appended
     * through getReg1310() without calling the setter. setReg1310 swaps the reference, so a null
     * argument leaves no list to append to.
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

    public List<Reg1310> getReg1310() {
        return reg1310;
    }

    public void setReg1310(List<Reg1310> reg1310) {
        this.reg1310 = reg1310;
    }

}
