/*
 * Mutable holder for one entry under Reg1300, identified by numeroTanque and the Long ids idTanque
 * and idCentroEstoque. It has the same eight zero-initialised quantity fields as its parent and
 * two child lists, one of Reg1320 entries and one of BicoBombaCombustivel objects. No method here
 * derives or checks any value, so keeping the quantities consistent with each other and with the
 * child lists is up to the caller.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

    private String numeroTanque;
    /**
     * Quantities default to 0d. A setter given null overwrites that default, and unboxing the
     * result would then throw NullPointerException.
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
     * Both lists start empty, and their getters hand out the live list, so adding through
     * getReg1320() or getBicos() changes this object directly. A setter replaces the list
     * reference outright.
     */
    private List<Reg1320> reg1320 = new ArrayList<>();
    /**
     * Unlike the zero-defaulted quantities, dataMovimentacao and the three ids start as null until
     * set. The Date is kept by reference, and java.util.Date is mutable, so changing the object
     * passed in also changes what getDataMovimentacao returns.
     */
    private Date dataMovimentacao;
    private Long idTanque;
    private Long idCentroEstoque;
    /**
     * Same name and type as the field in Reg1300, but nothing here ties the two values together.
     */
    private String idCodAuxProduto;
    private List<BicoBombaCombustivel> bicos = new ArrayList<>();

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(String numeroTanque) {
        this.numeroTanque = numeroTanque;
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

    public List<Reg1320> getReg1320() {
        return reg1320;
    }

    public void setReg1320(List<Reg1320> reg1320) {
        this.reg1320 = reg1320;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    public Long getIdTanque() {
        return idTanque;
    }

    public void setIdTanque(Long idTanque) {
        this.idTanque = idTanque;
    }

    public Long getIdCentroEstoque() {
        return idCentroEstoque;
    }

    public void setIdCentroEstoque(Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
    }

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public List<BicoBombaCombustivel> getBicos() {
        return bicos;
    }

    public void setBicos(List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }

}
